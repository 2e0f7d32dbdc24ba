/*
 * Binds the beauty-face dialog. Three seek bars take their progress from an observable integer map
 * under "smooth", "bright" and "pink", and three text views show the same values through the
 * percentFormat string. The root's background switches between a transparent and a translucent
 * black-mask drawable depending on isSeeking. All three bars share one set of start, stop and
 * progress callbacks. Dirty bits: 0x1 isSeeking, 0x2 paramMap, 0x4 onParamsChange, 0x8
 * startTrackingTouch, 0x10 onStopTrackingTouch and 0x20 everything. executeBindings updates only
 * the groups whose masks overlap the flags taken under the lock.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.BR;
import com.baidu.cloud.mediaproc.sample.R;

public class DialogBeautyFaceBindingImpl extends DialogBeautyFaceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because every view this binding needs is tagged in the layout, so none has to be
        // located by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;

    public DialogBeautyFaceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root LinearLayout, 1, 3 and 5 are seek bars, and 2, 4 and 6 are
        // text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogBeautyFaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot-to-field mapping is beautySeekBright from slot 3, beautySeekPink from slot 5
        // and beautySeekSmooth from slot 1, in the superclass constructor's parameter order.
        super(bindingComponent, root, 2
            , (android.widget.SeekBar) bindings[3]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.SeekBar) bindings[1]
            );
        this.beautySeekBright.setTag(null);
        this.beautySeekPink.setTag(null);
        this.beautySeekSmooth.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each text view sits next to its bar: mboundView2 shows smooth, mboundView4 bright and
        // mboundView6 pink.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Forces a complete first pass, so the background, progress values, texts and listeners
        // are all set before the dialog is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is contained in all four masks (0x21, 0x22, 0x3c and 0x21), so this single
                // bit refreshes everything.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.onParamsChange == variableId) {
            setOnParamsChange((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else if (BR.isSeeking == variableId) {
            setIsSeeking((androidx.databinding.ObservableBoolean) variable);
        }
        else if (BR.startTrackingTouch == variableId) {
            setStartTrackingTouch((androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch) variable);
        }
        else if (BR.onStopTrackingTouch == variableId) {
            setOnStopTrackingTouch((androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch) variable);
        }
        else if (BR.paramMap == variableId) {
            setParamMap((androidx.databinding.ObservableMap<java.lang.String,java.lang.Integer>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnParamsChange(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged OnParamsChange) {
        this.mOnParamsChange = OnParamsChange;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onParamsChange);
        super.requestRebind();
    }
    @Override
    public void setIsSeeking(@Nullable androidx.databinding.ObservableBoolean IsSeeking) {
        // Observed as slot 0, so toggling the boolean's value reruns the background block without
        // calling this setter again.
        updateRegistration(0, IsSeeking);
        this.mIsSeeking = IsSeeking;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSeeking);
        super.requestRebind();
    }
    @Override
    public void setStartTrackingTouch(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch StartTrackingTouch) {
        // Not observed, so a replacement only takes effect through this setter's bit 0x8, which is
        // part of the listener mask 0x3c.
        this.mStartTrackingTouch = StartTrackingTouch;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.startTrackingTouch);
        super.requestRebind();
    }
    @Override
    public void setOnStopTrackingTouch(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch OnStopTrackingTouch) {
        this.mOnStopTrackingTouch = OnStopTrackingTouch;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.onStopTrackingTouch);
        super.requestRebind();
    }
    @Override
    public void setParamMap(@Nullable ObservableMap<String, Integer> ParamMap) {
        // Observed as slot 1, so putting a new value into the current map reruns the progress and
        // text block.
        updateRegistration(1, ParamMap);
        this.mParamMap = ParamMap;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.paramMap);
        super.requestRebind();
    }

    /**
     * Slot 0 goes to the isSeeking handler and slot 1 to the map handler. Any other slot reports
     * no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsSeeking((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeParamMap((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all dirties the background group (0x1), and any other field id returns false.
     */
    private boolean onChangeIsSeeking(androidx.databinding.ObservableBoolean IsSeeking, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeParamMap(ObservableMap<java.lang.String, java.lang.Integer> ParamMap, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock so changes made during this pass set new
        // bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onParamsChange = mOnParamsChange;
        androidx.databinding.ObservableBoolean isSeeking = mIsSeeking;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch startTrackingTouch = mStartTrackingTouch;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch = mOnStopTrackingTouch;
        java.lang.Integer paramMapGetBright = null;
        java.lang.String mboundView6PercentFormatParamMapGetPink = null;
        java.lang.Integer paramMapGetPink = null;
        int paramMapGetBrightUnboxed = 0;
        java.lang.Integer paramMapGetSmooth = null;
        int paramMapGetPinkUnboxed = 0;
        java.lang.String mboundView2PercentFormatParamMapGetSmooth = null;
        ObservableMap<java.lang.String, java.lang.Integer> paramMap = mParamMap;
        int paramMapGetSmoothUnboxed = 0;
        android.graphics.drawable.Drawable androidxAppcompatContentResResourcesGetDrawableMboundView0ContextTransparentMboundView0ContextBlackMaskTranslucent = null;
        java.lang.String mboundView4PercentFormatParamMapGetBright = null;
        boolean isSeekingGet = false;

        // Mask 0x21 is isSeeking (0x1) or everything (0x20).
        if ((dirtyFlags & 0x21L) != 0) {



                // A null isSeeking counts as false, so the root then gets the
                // black_mask_translucent drawable. The transparent drawable is used only while the
                // value is true.
                if (isSeeking != null) {
                    // read isSeeking.get()
                    isSeekingGet = isSeeking.get();
                }
            if((dirtyFlags & 0x21L) != 0) {
                if(isSeekingGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read isSeeking.get() ? @drawable/transparent : @drawable/black_mask_translucent
                androidxAppcompatContentResResourcesGetDrawableMboundView0ContextTransparentMboundView0ContextBlackMaskTranslucent = isSeekingGet ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.transparent) : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.black_mask_translucent);
        }
        // Mask 0x22 is paramMap (0x2) or everything (0x20). With a null map or a missing key, the
        // Integer stays null.
        if ((dirtyFlags & 0x22L) != 0) {



                // Each Integer goes as-is into percentFormat for the text, but through safeUnbox
                // for the bar. For example, with pink = 40, beautySeekPink gets progress 40 and
                // mboundView6 shows percentFormat applied to 40, while a missing "pink" puts the
                // bar at 0.
                if (paramMap != null) {
                    // read paramMap.get("pink")
                    paramMapGetPink = paramMap.get("pink");
                    // read paramMap.get("bright")
                    paramMapGetBright = paramMap.get("bright");
                    // read paramMap.get("smooth")
                    paramMapGetSmooth = paramMap.get("smooth");
                }


                // read @string/percentFormat
                mboundView6PercentFormatParamMapGetPink = ((mboundView6.getResources().getString(R.string.percentFormat, paramMapGetPink)));
                // read safeUnbox(paramMap.get("pink"))
                paramMapGetPinkUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(paramMapGetPink);
                // read @string/percentFormat
                mboundView4PercentFormatParamMapGetBright = ((mboundView4.getResources().getString(R.string.percentFormat, paramMapGetBright)));
                // read safeUnbox(paramMap.get("bright"))
                paramMapGetBrightUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(paramMapGetBright);
                // read safeUnbox(paramMap.get("smooth"))
                paramMapGetSmoothUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(paramMapGetSmooth);
                // read @string/percentFormat
                mboundView2PercentFormatParamMapGetSmooth = ((mboundView2.getResources().getString(R.string.percentFormat, paramMapGetSmooth)));
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.beautySeekBright, paramMapGetBrightUnboxed);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.beautySeekPink, paramMapGetPinkUnboxed);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.beautySeekSmooth, paramMapGetSmoothUnboxed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mboundView2PercentFormatParamMapGetSmooth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4PercentFormatParamMapGetBright);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, mboundView6PercentFormatParamMapGetPink);
        }
        // Mask 0x3c covers all three callbacks and the all bit. Changing any one callback
        // re-attaches every bar's listener with all three current callbacks, and the null inverse
        // listener means dragging never writes into paramMap.
        if ((dirtyFlags & 0x3cL) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.beautySeekBright, startTrackingTouch, onStopTrackingTouch, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.beautySeekPink, startTrackingTouch, onStopTrackingTouch, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.beautySeekSmooth, startTrackingTouch, onStopTrackingTouch, onParamsChange, (androidx.databinding.InverseBindingListener)null);
        }
        // Applies the drawable chosen from isSeeking, and it runs under the same 0x21 mask as the
        // block that computed it.
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidxAppcompatContentResResourcesGetDrawableMboundView0ContextTransparentMboundView0ContextBlackMaskTranslucent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
