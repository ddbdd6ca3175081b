/*
 * Supplies the data binding lookup tables for this module and chains to two other mappers.
 * getDataBinder only checks tags and returns null. getLayoutId and convertBrIdToString read the
 * static tables below. collectDependencies lists the base adapters mapper and the account library
 * mapper.
 */
package com.renvozo.picchi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty at creation; SparseIntArray.get returns 0 for a missing key, so the tag checks below
   * fire only for layout ids given a positive count.
   */
  public static final SparseIntArray brIdCounts = new SparseIntArray(0);

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (brIdCounts.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty view array returns null before view[0] is read, so no index error can occur.
    if(view == null || view.length == 0) {
      return null;
    }
    if (brIdCounts.get(layoutId) > 0) {
      if (view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // layoutIds starts empty, so a tag that has not been added yields 0, just as a null tag does.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 12; for example, 4 gives
    // "loginViewModel".
    return BrIdNames.brIdNames.get(localId);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, so a caller may modify it without affecting later calls.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvozo.library.account.DataBinderMapperImpl());
    return result;
  }

  public static final class BrIdNames {
    public static final SparseArray<String> brIdNames = new SparseArray<String>(13);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "areaCode");
      brIdNames.put(2, "china");
      brIdNames.put(3, "login");
      brIdNames.put(4, "loginViewModel");
      brIdNames.put(5, "passwordLoginEnable");
      brIdNames.put(6, "phoneNumber");
      brIdNames.put(7, "platformMarginBottom");
      brIdNames.put(8, "quicklogin");
      brIdNames.put(9, "sceneType");
      brIdNames.put(10, "showThirdPartyLogin");
      brIdNames.put(11, "smallScreen");
      brIdNames.put(12, "smsLoginMarginBottom");
    }
  }

  public static final class LayoutIdMap {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
