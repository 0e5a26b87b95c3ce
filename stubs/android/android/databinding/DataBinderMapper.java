// Stand-in for the data binding runtime part that the 1.3.1 generator wrote per app.
package android.databinding;

import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * In data binding 1.3.1 this class is generated per app: DataBindingUtil does
 * {@code new DataBinderMapper()} and ViewDataBinding reads {@code TARGET_MIN_SDK}. Here it is also
 * the 3.x-style base class that the app's DataBinderMapperImpl extends. The instance 1.3.1
 * creates (exact class) delegates to the app mapper and everything from collectDependencies().
 */
public class DataBinderMapper {
  public static final int TARGET_MIN_SDK = 16;
  /** The app's root mapper, as the 1.3.1 generator would have known it. */
  static final String APP_MAPPER = "com.midenix.pelrorel.DataBinderMapperImpl";

  private List<DataBinderMapper> mappers;

  private boolean isRoot() {
    return getClass() == DataBinderMapper.class;
  }

  private synchronized List<DataBinderMapper> mappers() {
    if (mappers == null) {
      List<DataBinderMapper> all = new ArrayList<>();
      Set<Class<?>> seen = new HashSet<>();
      try {
        add((DataBinderMapper) Class.forName(APP_MAPPER).newInstance(), all, seen);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("cannot create " + APP_MAPPER, e);
      }
      mappers = all;
    }
    return mappers;
  }

  private static void add(DataBinderMapper m, List<DataBinderMapper> all, Set<Class<?>> seen) {
    if (!seen.add(m.getClass())) return;
    all.add(m);
    for (DataBinderMapper d : m.collectDependencies()) add(d, all, seen);
  }

  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (!isRoot()) return null;
    for (DataBinderMapper m : mappers()) {
      ViewDataBinding b = m.getDataBinder(component, view, layoutId);
      if (b != null) return b;
    }
    return null;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (!isRoot()) return null;
    for (DataBinderMapper m : mappers()) {
      ViewDataBinding b = m.getDataBinder(component, views, layoutId);
      if (b != null) return b;
    }
    return null;
  }

  public int getLayoutId(String tag) {
    if (!isRoot()) return 0;
    for (DataBinderMapper m : mappers()) {
      int id = m.getLayoutId(tag);
      if (id != 0) return id;
    }
    return 0;
  }

  public String convertBrIdToString(int id) {
    if (!isRoot()) return null;
    for (DataBinderMapper m : mappers()) {
      String s = m.convertBrIdToString(id);
      if (s != null) return s;
    }
    return null;
  }

  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
