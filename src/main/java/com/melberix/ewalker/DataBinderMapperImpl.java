/*
 * Resolves data-binding requests for a single layout, activity_staff_look. getDataBinder creates
 * its binding only when the root view carries the expected layout tag, and getLayoutId maps that
 * tag back to the layout id. Any other layout or tag gives null or 0. Binding from several root
 * views returns null.
 */
package com.melberix.ewalker;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melberix.ewalker.databinding.ActivityStaffLookBindingImpl;

/**
 * Maps the app's data-binding layouts to their binding classes, checking the root view tag
 * before creating one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_staff_look) {
      // The tag on the root view identifies which layout variant was inflated. A missing tag
      // throws RuntimeException and an unexpected one throws IllegalArgumentException.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_staff_look_0".equals(tag)) {
        return new ActivityStaffLookBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_staff_look is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/activity_staff_look_0".equals(tag) ? R.layout.activity_staff_look : 0;
  }

  /** Binding property ids: 11 is "user" (ActivityStaffLookBindingImpl.setVariable), 0 is _all. */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : localId == 11 ? "user" : null;
  }
}
