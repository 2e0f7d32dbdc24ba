/*
 * Declares the typed handle for a tuning dialog layout: final references to its buttons, radio
 * buttons, seek bars and text views, plus eight bindable variables. Those variables are two
 * observable maps keyed by string, two click listeners, three seek-bar callbacks and an observable
 * boolean. Each getter here reads its protected field directly, while each setter is abstract, so
 * a concrete subclass decides how a new value is stored and applied. Instances come from the
 * static inflate overloads, all of which inflate the same layout resource, or from bind on a view
 * already inflated from it. Overloads that take no component fill it in from DataBindingUtil's
 * default component.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged;
import androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch;
import androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch;

import com.baidu.cloud.mediaproc.sample.R;

public abstract class DialogBaseTuneBinding extends ViewDataBinding {
  /**
   * Each view field is assigned exactly once in the constructor from the mapped view tree, giving
   * typed access to the dialog's views.
   */
  @NonNull
  public final Button cancel;

  @NonNull
  public final RadioButton dialogTimeRb1;

  @NonNull
  public final RadioButton dialogTimeRb2;

  @NonNull
  public final RadioButton dialogTimeRb3;

  @NonNull
  public final RadioButton dialogTimeRb4;

  @NonNull
  public final ImageButton dismiss;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final RadioButton tuneRs1;

  @NonNull
  public final RadioButton tuneRs2;

  @NonNull
  public final RadioButton tuneRs3;

  @NonNull
  public final RadioButton tuneRs4;

  @NonNull
  public final SeekBar tuneSeekBrightness;

  @NonNull
  public final SeekBar tuneSeekContrast;

  @NonNull
  public final SeekBar tuneSeekHue;

  @NonNull
  public final SeekBar tuneSeekSaturation;

  @NonNull
  public final SeekBar tuneSeekSharpness;

  @NonNull
  public final SeekBar tuneSeekVolume;

  @NonNull
  public final TextView tvCaptureVolume;

  /**
   * The bindable fields are protected so the subclass's setters can write them; they stay null
   * until a setter assigns them, and the getters return them as-is.
   */
  @Bindable
  protected ObservableMap<String, String> mParamMap;

  @Bindable
  protected ObservableMap<String, Integer> mProgressMap;

  @Bindable
  protected View.OnClickListener mOnResolutionChose;

  @Bindable
  protected View.OnClickListener mOnTimeChose;

  /**
   * These three listener types come from the library's SeekBar binding adapter and cover progress
   * changes and the start and end of a touch drag.
   */
  @Bindable
  protected OnProgressChanged mOnParamsChange;

  @Bindable
  protected OnStartTrackingTouch mStartTrackingTouch;

  @Bindable
  protected OnStopTrackingTouch mOnStopTrackingTouch;

  @Bindable
  protected ObservableBoolean mIsSeeking;

  /**
   * Arguments must arrive in this exact order from the subclass, since views are matched by
   * position, not by name; _localFieldCount goes to the superclass to size its table of observed
   * fields.
   */
  protected DialogBaseTuneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancel, RadioButton dialogTimeRb1, RadioButton dialogTimeRb2,
      RadioButton dialogTimeRb3, RadioButton dialogTimeRb4, ImageButton dismiss,
      RadioGroup radioGroup, ConstraintLayout relativeLayout, TextView textView, TextView textView1,
      TextView textView15, TextView textView16, TextView textView17, TextView textView19,
      TextView textView2, TextView textView21, TextView textView22, TextView textView23,
      TextView textView24, TextView textView25, TextView textView26, TextView textView3,
      TextView textView4, TextView textView5, TextView textView8, RadioButton tuneRs1,
      RadioButton tuneRs2, RadioButton tuneRs3, RadioButton tuneRs4, SeekBar tuneSeekBrightness,
      SeekBar tuneSeekContrast, SeekBar tuneSeekHue, SeekBar tuneSeekSaturation,
      SeekBar tuneSeekSharpness, SeekBar tuneSeekVolume, TextView tvCaptureVolume) {
    // The superclass must be set up before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.dialogTimeRb1 = dialogTimeRb1;
    this.dialogTimeRb2 = dialogTimeRb2;
    this.dialogTimeRb3 = dialogTimeRb3;
    this.dialogTimeRb4 = dialogTimeRb4;
    this.dismiss = dismiss;
    this.radioGroup = radioGroup;
    this.relativeLayout = relativeLayout;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView19 = textView19;
    this.textView2 = textView2;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView8 = textView8;
    this.tuneRs1 = tuneRs1;
    this.tuneRs2 = tuneRs2;
    this.tuneRs3 = tuneRs3;
    this.tuneRs4 = tuneRs4;
    this.tuneSeekBrightness = tuneSeekBrightness;
    this.tuneSeekContrast = tuneSeekContrast;
    this.tuneSeekHue = tuneSeekHue;
    this.tuneSeekSaturation = tuneSeekSaturation;
    this.tuneSeekSharpness = tuneSeekSharpness;
    this.tuneSeekVolume = tuneSeekVolume;
    this.tvCaptureVolume = tvCaptureVolume;
  }

  /**
   * Each setter below is abstract, so storing a value and any rebinding it causes happen in the
   * subclass; the paired getter only reads the field.
   */
  public abstract void setParamMap(@Nullable ObservableMap<String, String> map);

  @Nullable
  public ObservableMap<String, String> getParamMap() {
    return mParamMap;
  }

  /**
   * The map's values are Integer, unlike the String values of the param map.
   */
  public abstract void setProgressMap(@Nullable ObservableMap<String, Integer> map);

  @Nullable
  public ObservableMap<String, Integer> getProgressMap() {
    return mProgressMap;
  }

  public abstract void setOnResolutionChose(@Nullable View.OnClickListener ddClickLister);

  @Nullable
  public View.OnClickListener getOnResolutionChose() {
    return mOnResolutionChose;
  }

  public abstract void setOnTimeChose(@Nullable View.OnClickListener doClickListener);

  @Nullable
  public View.OnClickListener getOnTimeChose() {
    return mOnTimeChose;
  }

  public abstract void setOnParamsChange(@Nullable OnProgressChanged onProgressChange);

  @Nullable
  public OnProgressChanged getOnParamsChange() {
    return mOnParamsChange;
  }

  public abstract void setStartTrackingTouch(@Nullable OnStartTrackingTouch startTracking);

  @Nullable
  public OnStartTrackingTouch getStartTrackingTouch() {
    return mStartTrackingTouch;
  }

  public abstract void setOnStopTrackingTouch(@Nullable OnStopTrackingTouch stopTrackingTouch);

  @Nullable
  public OnStopTrackingTouch getOnStopTrackingTouch() {
    return mOnStopTrackingTouch;
  }

  /**
   * The argument is an ObservableBoolean, so the binding can watch a flag that changes after it is
   * set.
   */
  public abstract void setIsSeeking(@Nullable ObservableBoolean isSeeking);

  @Nullable
  public ObservableBoolean getIsSeeking() {
    return mIsSeeking;
  }

  @NonNull
  public static DialogBaseTuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The library's default component may be null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseTuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is inflated into root and attached only when attachToRoot is true; the untyped
    // component is passed straight through.
    return ViewDataBinding.<DialogBaseTuneBinding>inflateInternal(inflater, R.layout.dialog_base_tune, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBaseTuneBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the new view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseTuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the root's layout params are not resolved against any
    // container.
    return ViewDataBinding.<DialogBaseTuneBinding>inflateInternal(inflater, R.layout.dialog_base_tune, null, false, component);
  }

  public static DialogBaseTuneBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBaseTuneBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the library's bind with this layout id; the cast narrows the returned
    // ViewDataBinding, so the view must come from dialog_base_tune.
    return (DialogBaseTuneBinding)bind(component, view, R.layout.dialog_base_tune);
  }
}
