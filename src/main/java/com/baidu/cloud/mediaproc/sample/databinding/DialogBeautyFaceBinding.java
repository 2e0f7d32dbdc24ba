/*
 * Declares the public face of the beauty-face dialog binding: three seek bar fields, five bindable
 * variables with getters, and static factories. The inflate overloads and bind overloads each
 * funnel into a deprecated variant taking a binding component, which inflates or binds
 * R.layout.dialog_beauty_face and casts the result. The overloads without a component pass
 * DataBindingUtil's default component. Subclasses must implement the five setters so that
 * assigning a variable also schedules a rebind.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import com.baidu.cloud.mediaproc.sample.R;

public abstract class DialogBeautyFaceBinding extends ViewDataBinding {

    /**
     * Final seek bar references are supplied once by the subclass constructor from its bindings
     * array.
     */
    @NonNull
    public final SeekBar beautySeekBright;

    @NonNull
    public final SeekBar beautySeekPink;

    @NonNull
    public final SeekBar beautySeekSmooth;

    @Bindable
    protected ObservableMap<String, Integer> mParamMap;

    @Bindable
    protected SeekBarBindingAdapter.OnProgressChanged mOnParamsChange;

    @Bindable
    protected SeekBarBindingAdapter.OnStartTrackingTouch mStartTrackingTouch;

    @Bindable
    protected SeekBarBindingAdapter.OnStopTrackingTouch mOnStopTrackingTouch;

    @Bindable
    protected ObservableBoolean mIsSeeking;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass registers with
     * updateRegistration.
     */
    protected DialogBeautyFaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SeekBar beautySeekBright, SeekBar beautySeekPink, SeekBar beautySeekSmooth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.beautySeekBright = beautySeekBright;
        this.beautySeekPink = beautySeekPink;
        this.beautySeekSmooth = beautySeekSmooth;
    }

    /**
     * Implementations store the value, mark their part of the layout dirty and request a rebind,
     * so changing a field directly would skip the view update.
     */
    public abstract void setParamMap(@Nullable ObservableMap<String, Integer> paramMap);

    public abstract void setOnParamsChange(
        @Nullable SeekBarBindingAdapter.OnProgressChanged onParamsChange);

    public abstract void setStartTrackingTouch(
        @Nullable SeekBarBindingAdapter.OnStartTrackingTouch startTrackingTouch);

    public abstract void setOnStopTrackingTouch(
        @Nullable SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch);

    public abstract void setIsSeeking(@Nullable ObservableBoolean isSeeking);

    /**
     * Returns the object last passed to setParamMap, or null if none was set.
     */
    @Nullable
    public ObservableMap<String, Integer> getParamMap() {
        return mParamMap;
    }

    @Nullable
    public SeekBarBindingAdapter.OnProgressChanged getOnParamsChange() {
        return mOnParamsChange;
    }

    @Nullable
    public SeekBarBindingAdapter.OnStartTrackingTouch getStartTrackingTouch() {
        return mStartTrackingTouch;
    }

    @Nullable
    public SeekBarBindingAdapter.OnStopTrackingTouch getOnStopTrackingTouch() {
        return mOnStopTrackingTouch;
    }

    @Nullable
    public ObservableBoolean getIsSeeking() {
        return mIsSeeking;
    }

    @NonNull
    public static DialogBeautyFaceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogBeautyFaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (DialogBeautyFaceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_beauty_face, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogBeautyFaceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogBeautyFaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (DialogBeautyFaceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_beauty_face, null, false, bindingComponent);
    }

    @NonNull
    public static DialogBeautyFaceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogBeautyFaceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (DialogBeautyFaceBinding)bind(bindingComponent, view, R.layout.dialog_beauty_face);
    }
}
