/*
 * Shows an area by writing its name into the row's root view. The root must be a TextView or the
 * cast fails, and a null area throws before any text is set.
 */
package com.braleria.drawsth.standalone.free.android.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.pelraria.busniess.fkccy.view.area.AreaBean;

/**
 * The row is the area name's TextView itself.
 */
public class ItemAreaBindingImpl extends ItemAreaBinding {

    public ItemAreaBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0);
    }

    @Override
    public void setArea(AreaBean area) {
        ((TextView) getRoot()).setText(area.getName());
    }
}
