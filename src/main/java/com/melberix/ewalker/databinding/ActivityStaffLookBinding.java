/*
 * Declares the binding for the activity_staff_look layout, exposing one bindable User that a
 * subclass applies to the views. The static inflate and bind factories create a binding for that
 * layout or attach one to it. The shorter overloads pass DataBindingUtil's default component to
 * the deprecated overloads that take the component explicitly.
 */
package com.melberix.ewalker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.ewalker.R;
import com.melberix.ewalker.bean.User;

public abstract class ActivityStaffLookBinding extends ViewDataBinding {
  @Bindable
  protected User mUser;

  protected ActivityStaffLookBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the user and schedule a rebind; getUser returns the stored value, which
   * is null until set.
   */
  public abstract void setUser(User user);

  public User getUser() {
    return mUser;
  }

  @NonNull
  public static ActivityStaffLookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStaffLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStaffLookBinding>inflateInternal(inflater, R.layout.activity_staff_look, null, false, component);
  }

  @NonNull
  public static ActivityStaffLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStaffLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStaffLookBinding>inflateInternal(inflater, R.layout.activity_staff_look, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStaffLookBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityStaffLookBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view is expected to have been inflated from
    // activity_staff_look.
    return (ActivityStaffLookBinding)bind(component, view, R.layout.activity_staff_look);
  }
}
