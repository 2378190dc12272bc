/*
 * Holds the three views of the area picker's bottom sheet that code reaches directly: a close
 * view, a list and the tabs. A subclass looks them up and passes them to the constructor, which
 * stores each one in a final field.
 */
package com.braleria.drawsth.standalone.free.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Binding of the area picker's layout (layout_bottom_sheet_dialog).
 */
public abstract class BottomDialogBinding extends ViewDataBinding {
    public final View close;
    public final RecyclerView recyclerView;
    public final TabLayout tabLayout;

    protected BottomDialogBinding(DataBindingComponent component, View root, int localFieldCount, View close, RecyclerView recyclerView, TabLayout tabLayout) {
        super(component, root, localFieldCount);
        this.close = close;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
    }
}
