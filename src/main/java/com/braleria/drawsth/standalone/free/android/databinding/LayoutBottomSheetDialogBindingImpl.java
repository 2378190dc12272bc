/*
 * Finds the close view, the list and the tab layout under the inflated root by their ids and
 * passes them on to BottomDialogBinding. An id missing from the layout leaves that field null.
 */
package com.braleria.drawsth.standalone.free.android.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.braleria.drawsth.standalone.free.android.R;

public class LayoutBottomSheetDialogBindingImpl extends BottomDialogBinding {

    public LayoutBottomSheetDialogBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0, root.findViewById(R.id.close), root.findViewById(R.id.recycler_view), root.findViewById(R.id.tab_layout));
    }
}
