/*
 * Declares the views and bindable variables of the dialog_base_tune_process layout, along with
 * static entry points that inflate or bind it. The constructor stores the views exactly as passed,
 * and the getters return whatever the concrete setters last wrote into the protected fields. Every
 * inflate and bind overload ends in a ViewDataBinding call with this layout's id.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.R;

/**
 * Exposes five seek bars, two button containers and the label text views as public final fields,
 * fixed at construction.
 */
public abstract class DialogBaseTuneProcessBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout cancel;
    @NonNull
    public final LinearLayout dismiss;
    @NonNull
    public final RelativeLayout relativeLayout1;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView16;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final TextView textView19;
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
    public final SeekBar tuneSeekBrightness;
    @NonNull
    public final SeekBar tuneSeekContrast;
    @NonNull
    public final SeekBar tuneSeekHue;
    @NonNull
    public final SeekBar tuneSeekSaturation;
    @NonNull
    public final SeekBar tuneSeekSharpness;
    /**
     * Kept protected so a concrete setter can write it; getParamMap only reads it back.
     */
    @Bindable
    protected androidx.databinding.ObservableMap<String, String> mParamMap;
    @Bindable
    protected androidx.databinding.ObservableMap<String, Integer> mProgressMap;
    @Bindable
    protected androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mOnParamsChange;

    /**
     * Arguments must follow this exact order, since the views are assigned positionally.
     * _localFieldCount is the number of observable slots the subclass may register.
     */
    protected DialogBaseTuneProcessBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout cancel, LinearLayout dismiss, RelativeLayout relativeLayout1,
        TextView textView, TextView textView16, TextView textView17, TextView textView19,
        TextView textView21, TextView textView22, TextView textView23, TextView textView24,
        TextView textView25, TextView textView26, SeekBar tuneSeekBrightness,
        SeekBar tuneSeekContrast, SeekBar tuneSeekHue, SeekBar tuneSeekSaturation,
        SeekBar tuneSeekSharpness) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.dismiss = dismiss;
        this.relativeLayout1 = relativeLayout1;
        this.textView = textView;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView19 = textView19;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView25 = textView25;
        this.textView26 = textView26;
        this.tuneSeekBrightness = tuneSeekBrightness;
        this.tuneSeekContrast = tuneSeekContrast;
        this.tuneSeekHue = tuneSeekHue;
        this.tuneSeekSaturation = tuneSeekSaturation;
        this.tuneSeekSharpness = tuneSeekSharpness;
    }

    /**
     * An implementation must store the value in mParamMap, or getParamMap will return a stale
     * value.
     */
    public abstract void setParamMap(@Nullable androidx.databinding.ObservableMap<String, String> paramMap);
    @Nullable
    public androidx.databinding.ObservableMap<String, String> getParamMap() {
        return mParamMap;
    }

    public abstract void setProgressMap(@Nullable androidx.databinding.ObservableMap<String, Integer> progressMap);
    @Nullable
    public androidx.databinding.ObservableMap<String, Integer> getProgressMap() {
        return mProgressMap;
    }

    public abstract void setOnParamsChange(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onParamsChange);
    @Nullable
    public androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged getOnParamsChange() {
        return mOnParamsChange;
    }

    /**
     * Passes the app-wide default component, so this is equivalent to the four-argument form with
     * getDefaultComponent().
     */
    @NonNull
    public static DialogBaseTuneProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogBaseTuneProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id given here decides which binding inflateInternal creates, and the result
        // is cast to this type.
        return androidx.databinding.ViewDataBinding.<DialogBaseTuneProcessBinding>inflateInternal(inflater, R.layout.dialog_base_tune_process, root, attachToRoot, component);
    }
    @NonNull
    public static DialogBaseTuneProcessBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view gets no layout params from a container and is
        // not attached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogBaseTuneProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<DialogBaseTuneProcessBinding>inflateInternal(inflater, R.layout.dialog_base_tune_process, null, false, component);
    }
    /**
     * The view must be the root of a dialog_base_tune_process layout, since binding is looked up
     * by that layout id.
     */
    @NonNull
    public static DialogBaseTuneProcessBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogBaseTuneProcessBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this abstract type; callers reach the concrete setters through it.
        return (DialogBaseTuneProcessBinding)bind(component, view, R.layout.dialog_base_tune_process);
    }
}
