// Stand-in for the data binding runtime part that the 1.3.1 generator wrote per app.
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/** The adapters library has no layouts: it maps nothing (AGP 3.x generated the same). */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override public ViewDataBinding getDataBinder(DataBindingComponent c, View v, int id) { return null; }
  @Override public ViewDataBinding getDataBinder(DataBindingComponent c, View[] v, int id) { return null; }
  @Override public int getLayoutId(String tag) { return 0; }
  @Override public String convertBrIdToString(int id) { return id == 0 ? "_all" : null; }
}
