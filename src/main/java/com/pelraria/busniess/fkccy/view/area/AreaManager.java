/*
 * Loads the area tree once, when getInstance first runs, by reading the asset as UTF-8 text and
 * parsing it with JsonUtils. A depth-first walk then gives each area its space-joined names from
 * the top level down and indexes it by tid, so getSubAreas finds an area of any level in one
 * lookup. A missing or unreadable asset makes the constructor throw IllegalStateException.
 */
package com.pelraria.busniess.fkccy.view.area;

import com.google.gson.reflect.TypeToken;
import com.pelraria.business.AppContext;
import com.pelraria.lib.common.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The areas of assets/area.json: a tree of {tid, name, children}, three levels deep.
 */
public class AreaManager {

    private static AreaManager sInstance;

    private final List<AreaBean> topAreas;
    private final Map<String, AreaBean> areasById = new HashMap<>();

    public static synchronized AreaManager getInstance() {
        if (sInstance == null) {
            sInstance = new AreaManager();
        }
        return sInstance;
    }

    private AreaManager() {
        topAreas = JsonUtils.fromJson(readAsset("area.json"), new TypeToken<List<AreaBean>>() {
        }.getType());
        index(topAreas, "");
    }

    private void index(List<AreaBean> areas, String parentNames) {
        // The JSON may leave out children, which ends the walk at that branch.
        if (areas == null) {
            return;
        }
        for (AreaBean area : areas) {
            area.setNames(parentNames + area.getName());
            // A repeated tid keeps only the area indexed last.
            areasById.put(area.getTid(), area);
            index(area.getChildren(), area.getNames() + " ");
        }
    }

    private static String readAsset(String name) {
        try (Reader reader = new InputStreamReader(AppContext.getContext().getAssets().open(name), "UTF-8")) {
            StringWriter text = new StringWriter();
            char[] buffer = new char[4096];
            // read gives -1 at end of stream, which ends the loop.
            for (int n; (n = reader.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return text.toString();
        } catch (IOException e) {
            throw new IllegalStateException("area data missing: " + name, e);
        }
    }

    public List<AreaBean> getTopAreas() {
        return topAreas;
    }

    /**
     * The areas within the area of that id; none for an unknown id or an area of the last level.
     */
    public List<AreaBean> getSubAreas(String tid) {
        AreaBean area = areasById.get(tid);
        // Returns a copy, so callers can reorder or change it without touching the tree.
        return area == null || area.getChildren() == null ? Collections.<AreaBean>emptyList() : new ArrayList<>(area.getChildren());
    }
}
