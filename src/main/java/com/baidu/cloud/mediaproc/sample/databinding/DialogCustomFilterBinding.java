/*
 * Gives typed access to the custom-filter dialog layout, which exposes only its RecyclerView and
 * has no bindable variables. The inflate overloads pass R.layout.dialog_custom_filter to
 * ViewDataBinding.inflateInternal and use DataBindingUtil.getDefaultComponent() when no component
 * is given. bind wraps a view already inflated from that layout.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.cloud.mediaproc.sample.R;

public abstract class DialogCustomFilterBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView dialogFilterList;

  /**
   * The RecyclerView is handed in by the subclass, which finds it during view mapping; the caller
   * fills it with an adapter.
   */
  protected DialogCustomFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView dialogFilterList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogFilterList = dialogFilterList;
  }

  /**
   * attachToRoot decides whether the new tree is added to root; root may be null when attachToRoot
   * is false.
   */
  @NonNull
  public static DialogCustomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCustomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCustomFilterBinding>inflateInternal(inflater, R.layout.dialog_custom_filter, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, through the null/false overload below.
   */
  @NonNull
  public static DialogCustomFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCustomFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCustomFilterBinding>inflateInternal(inflater, R.layout.dialog_custom_filter, null, false, component);
  }

  /**
   * The cast in the overload below assumes the view was inflated from this layout.
   */
  public static DialogCustomFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCustomFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCustomFilterBinding)bind(component, view, R.layout.dialog_custom_filter);
  }
}
