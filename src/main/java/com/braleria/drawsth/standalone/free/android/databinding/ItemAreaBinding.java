/*
 * Abstract binding for one row of the area list. Callers hand the row an AreaBean through setArea,
 * and a concrete subclass decides how the row shows it.
 */
package com.braleria.drawsth.standalone.free.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelraria.busniess.fkccy.view.area.AreaBean;

/**
 * Binding of a row of the area picker (item_area).
 */
public abstract class ItemAreaBinding extends ViewDataBinding {

    protected ItemAreaBinding(DataBindingComponent component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public abstract void setArea(AreaBean area);
}
