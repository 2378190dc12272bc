/*
 * Connects data-binding layouts to their generated binding classes for two layouts, R.layout.c8
 * and R.layout.cw. layoutTypes turns a resource ID into a small key (1 or 2) for the switch. The
 * root view's tag must then equal the exact expected tag string before the binding is built.
 * TagLayoutMap answers the reverse question, from tag to layout ID. collectDependencies adds the
 * base adapters mapper so lookups also cover that library.
 */
package com.braleria.drawsth.standalone.free.android;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.braleria.drawsth.standalone.free.android.databinding.ItemAreaBindingImpl;
import com.braleria.drawsth.standalone.free.android.databinding.LayoutBottomSheetDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray layoutTypes;

  static {
    layoutTypes = new SparseIntArray(2);
    layoutTypes.put(com.braleria.drawsth.standalone.free.android.R.layout.c8, 1);
    layoutTypes.put(com.braleria.drawsth.standalone.free.android.R.layout.cw, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for unknown IDs, so a layout not listed skips the switch and
    // yields null.
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws RuntimeException. A tag other than the
      // exact expected string throws IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/item_area_0".equals(tag)) {
            return new ItemAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_area is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/layout_bottom_sheet_dialog_0".equals(tag)) {
            return new LayoutBottomSheetDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_sheet_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view form returns null in every case. For a known layout it first requires the
    // first view to carry a tag.
    if(views == null || views.length == 0) {
      return null;
    }
    //Call getTag() only on views that will be used for this layoutId
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // Unknown tags give 0, the same result as a null tag.
    Integer tmpVal = TagLayoutMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the map in a nested class means its static initializer runs only when getLayoutId
   * first touches it.
   */
  private static class TagLayoutMap {
    static final HashMap<String, Integer> tagToLayoutId;
    static {
      tagToLayoutId = new HashMap<String, Integer>(2);
      tagToLayoutId.put("layout/item_area_0", com.braleria.drawsth.standalone.free.android.R.layout.c8);
      tagToLayoutId.put("layout/layout_bottom_sheet_dialog_0", com.braleria.drawsth.standalone.free.android.R.layout.cw);
    }
  }
}
