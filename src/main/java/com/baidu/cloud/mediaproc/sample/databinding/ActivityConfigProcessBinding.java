/*
 * Declares the typed view holder for the config-process screen: each public final field points at
 * one view of R.layout.activity_config_process, set once by the constructor, and mModel holds the
 * ConfigProcessViewModel the layout reads. The inflate and bind factories all go through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and the shorter
 * overloads pass DataBindingUtil.getDefaultComponent(). Storing a model is abstract so a subclass
 * can flag dirty bindings and request a rebind, while getModel returns whatever was last stored,
 * null before any setModel call.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.R;
import com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.ConfigProcessViewModel;

public abstract class ActivityConfigProcessBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout activityConfigProcess;

  @NonNull
  public final ImageView btnPreviewPlay;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SeekBar itemVideoSeek;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final SurfaceView surfaceView;

  @Bindable
  protected ConfigProcessViewModel mModel;

  /**
   * _localFieldCount sizes the base class's table of observable registrations; the twelve view
   * arguments are already located in the inflated tree and are only stored.
   */
  protected ActivityConfigProcessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout activityConfigProcess, ImageView btnPreviewPlay,
      ConstraintLayout constraintLayout, TextView currentTime, TextView endTime,
      FrameLayout frameLayout, FrameLayout frameLayout1, ImageView imageView,
      SeekBar itemVideoSeek, LinearLayout linearLayout, LinearLayout linearLayout1,
      SurfaceView surfaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityConfigProcess = activityConfigProcess;
    this.btnPreviewPlay = btnPreviewPlay;
    this.constraintLayout = constraintLayout;
    this.currentTime = currentTime;
    this.endTime = endTime;
    this.frameLayout = frameLayout;
    this.frameLayout1 = frameLayout1;
    this.imageView = imageView;
    this.itemVideoSeek = itemVideoSeek;
    this.linearLayout = linearLayout;
    this.linearLayout1 = linearLayout1;
    this.surfaceView = surfaceView;
  }

  /**
   * A subclass has to store the model in mModel and mark bindings dirty; the view does not update
   * until the next rebind.
   */
  public abstract void setModel(@Nullable ConfigProcessViewModel model);

  @Nullable
  public ConfigProcessViewModel getModel() {
    return mModel;
  }

  /**
   * Inflates a new config-process layout with the default component; when attachToRoot is false,
   * root only supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  public static ActivityConfigProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfigProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityConfigProcessBinding>inflateInternal(inflater, R.layout.activity_config_process, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent, so the caller must place binding.getRoot() in the view tree
   * itself.
   */
  @NonNull
  public static ActivityConfigProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfigProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityConfigProcessBinding>inflateInternal(inflater, R.layout.activity_config_process, null, false, component);
  }

  /**
   * Wraps a view already inflated from the config-process layout; the cast in the overload below
   * holds only if that layout's registered binding is an ActivityConfigProcessBinding.
   */
  public static ActivityConfigProcessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConfigProcessBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityConfigProcessBinding)bind(component, view, R.layout.activity_config_process);
  }
}
