/*
 * Declares the typed view holder for the capture screen layout: each public final field points at
 * one view of R.layout.activity_capture and is set once by the constructor, while mModel holds the
 * CaptureViewModel the layout expressions read. The static inflate and bind factories all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and the shorter
 * overloads supply DataBindingUtil.getDefaultComponent() as the component. Storing a model is left
 * abstract so that a subclass can mark its bindings dirty and schedule a rebind, while getModel
 * only returns the last value stored.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.R;
import com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel;
import com.baidu.cloud.mediaproc.sample.widget.CaptureProgressView;

public abstract class ActivityCaptureBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout activityCapture;

  @NonNull
  public final CaptureProgressView btnCapture;

  @NonNull
  public final RelativeLayout designBottomSheet;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivScreenChange;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView textView;

  @Bindable
  protected CaptureViewModel mModel;

  /**
   * _localFieldCount tells the base class how many observable fields a subclass may register
   * listeners on; the view arguments come from the already inflated tree and are only stored here.
   */
  protected ActivityCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityCapture, CaptureProgressView btnCapture,
      RelativeLayout designBottomSheet, FrameLayout frameLayout, ImageView ivScreenChange,
      RelativeLayout relativeLayout, SurfaceView surfaceView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityCapture = activityCapture;
    this.btnCapture = btnCapture;
    this.designBottomSheet = designBottomSheet;
    this.frameLayout = frameLayout;
    this.ivScreenChange = ivScreenChange;
    this.relativeLayout = relativeLayout;
    this.surfaceView = surfaceView;
    this.textView = textView;
  }

  public abstract void setModel(@Nullable CaptureViewModel model);

  @Nullable
  public CaptureViewModel getModel() {
    return mModel;
  }

  /**
   * Inflates a new capture layout with the default component; as with LayoutInflater, when
   * attachToRoot is false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCaptureBinding>inflateInternal(inflater, R.layout.activity_capture, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is not attached anywhere and the caller must add
   * binding.getRoot() itself.
   */
  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCaptureBinding>inflateInternal(inflater, R.layout.activity_capture, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from the capture layout instead of inflating a new one.
   */
  public static ActivityCaptureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding registered for R.layout.activity_capture is an
    // ActivityCaptureBinding subclass.
    return (ActivityCaptureBinding)bind(component, view, R.layout.activity_capture);
  }
}
