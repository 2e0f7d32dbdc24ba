/*
 * Gives typed access to the views of the beauty-face dialog layout and holds its two bindable
 * variables: a map of integer parameters and a seek-bar progress callback. The static inflate and
 * bind methods all lead to ViewDataBinding.inflateInternal or bind with
 * R.layout.dialog_beauty_face_process, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The setters are abstract, so the subclass decides how
 * storing a variable schedules a rebind. The getters only return the protected fields that the
 * subclass writes.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import com.baidu.cloud.mediaproc.sample.R;

public abstract class DialogBeautyFaceProcessBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar beautySeekBright;

  @NonNull
  public final SeekBar beautySeekPink;

  @NonNull
  public final SeekBar beautySeekSmooth;

  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final LinearLayout dismiss;

  @NonNull
  public final RelativeLayout relativeLayout1;

  /**
   * Read by the subclass with the keys "smooth", "bright" and "pink"; a missing key or a null map
   * shows as progress 0.
   */
  @Bindable
  protected ObservableMap<String, Integer> mParamMap;

  /**
   * One callback shared by all three seek bars, so it must tell them apart by the SeekBar it
   * receives.
   */
  @Bindable
  protected SeekBarBindingAdapter.OnProgressChanged mOnParamsChange;

  /**
   * _localFieldCount sets how many observable slots the base class reserves; the subclass passes
   * 1, for the parameter map.
   */
  protected DialogBeautyFaceProcessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar beautySeekBright, SeekBar beautySeekPink, SeekBar beautySeekSmooth, LinearLayout cancel,
      LinearLayout dismiss, RelativeLayout relativeLayout1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beautySeekBright = beautySeekBright;
    this.beautySeekPink = beautySeekPink;
    this.beautySeekSmooth = beautySeekSmooth;
    this.cancel = cancel;
    this.dismiss = dismiss;
    this.relativeLayout1 = relativeLayout1;
  }

  public abstract void setParamMap(@Nullable ObservableMap<String, Integer> paramMap);

  @Nullable
  public ObservableMap<String, Integer> getParamMap() {
    return mParamMap;
  }

  public abstract void setOnParamsChange(@Nullable SeekBarBindingAdapter.OnProgressChanged onParamsChange);

  @Nullable
  public SeekBarBindingAdapter.OnProgressChanged getOnParamsChange() {
    return mOnParamsChange;
  }

  /**
   * attachToRoot decides whether the inflated tree is added to root; root may be null when
   * attachToRoot is false.
   */
  @NonNull
  public static DialogBeautyFaceProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBeautyFaceProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBeautyFaceProcessBinding>inflateInternal(inflater, R.layout.dialog_beauty_face_process, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, through the null/false overload below.
   */
  @NonNull
  public static DialogBeautyFaceProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBeautyFaceProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBeautyFaceProcessBinding>inflateInternal(inflater, R.layout.dialog_beauty_face_process, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one; the cast in the
   * overload below relies on that.
   */
  public static DialogBeautyFaceProcessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBeautyFaceProcessBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBeautyFaceProcessBinding)bind(component, view, R.layout.dialog_beauty_face_process);
  }
}
