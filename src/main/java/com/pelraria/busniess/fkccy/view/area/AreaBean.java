package com.pelraria.busniess.fkccy.view.area;

import java.util.List;

/**
 * An area of the picker's data: its id, its name and the areas within it.
 */
public class AreaBean {
    private String tid;
    private String name;
    private List<AreaBean> children;
    /**
     * The names from the top level down to this area, set by AreaManager.
     */
    private transient String names;

    public String getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public String getNames() {
        return names;
    }

    List<AreaBean> getChildren() {
        return children;
    }

    void setNames(String names) {
        this.names = names;
    }
}
