/*
 * Binds a tuning dialog: five seek bars take their positions from an observable string-to-integer
 * map, and five text views show strings from an observable string-to-string map. Both maps are
 * read under the keys "brightness", "sharpness", "contrast", "saturation" and "hue". One
 * progress-change callback is attached to all five seek bars. Setters and map-change callbacks OR
 * a bit into mDirtyFlags and request a rebind: 0x1 is progressMap, 0x2 is paramMap, 0x4 is the
 * callback and 0x8 means everything. executeBindings then takes and clears those bits under the
 * lock and refreshes only the view groups whose bits are set.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.BR;
import com.baidu.cloud.mediaproc.sample.R;

public class DialogBaseTuneProcessBindingImpl extends DialogBaseTuneProcessBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry a layout id but no binding expression are found through this id-to-slot
     * table rather than through binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 11 to 18 follow the ten tagged views (slots 1 to 10) and the root (slot 0), which
        // is why mapBindings is asked for 19 slots.
        sViewsWithIds.put(R.id.relativeLayout1, 11);
        sViewsWithIds.put(R.id.cancel, 12);
        sViewsWithIds.put(R.id.dismiss, 13);
        sViewsWithIds.put(R.id.textView16, 14);
        sViewsWithIds.put(R.id.textView19, 15);
        sViewsWithIds.put(R.id.textView21, 16);
        sViewsWithIds.put(R.id.textView23, 17);
        sViewsWithIds.put(R.id.textView26, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogBaseTuneProcessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns the views in slot order for the
        // private constructor to cast and hand out.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DialogBaseTuneProcessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: progressMap registers as field 0 and
        // paramMap as field 1. The casts below must follow the superclass constructor's parameter
        // order, so slot 12 becomes the first LinearLayout and slot 1 the first SeekBar listed.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.SeekBar) bindings[1]
            , (android.widget.SeekBar) bindings[3]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.SeekBar) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags mapBindings used to locate the bound views leaves the views without
        // those tags once they are held in fields.
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.textView17.setTag(null);
        this.textView22.setTag(null);
        this.textView24.setTag(null);
        this.textView25.setTag(null);
        this.tuneSeekBrightness.setTag(null);
        this.tuneSeekContrast.setTag(null);
        this.tuneSeekHue.setTag(null);
        this.tuneSeekSaturation.setTag(null);
        this.tuneSeekSharpness.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Marks every group dirty so the first executeBindings pass fills all text views, seek
        // bars and listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because 0x8 is part of every mask tested
                // in executeBindings (0x9, 0xa and 0xc), so it forces all three groups.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any leftover bit, even one set by a change during a bind pass, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter. It returns false for ids this layout does not
     * declare, and a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.onParamsChange == variableId) {
            setOnParamsChange((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else if (BR.progressMap == variableId) {
            setProgressMap((androidx.databinding.ObservableMap<java.lang.String,java.lang.Integer>) variable);
        }
        else if (BR.paramMap == variableId) {
            setParamMap((androidx.databinding.ObservableMap<java.lang.String,java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The callback is a plain reference with no observer registration, so only replacing it (bit
     * 0x4) re-attaches the seek bar listeners.
     */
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
    public void setProgressMap(@Nullable ObservableMap<String, Integer> ProgressMap) {
        // Slot 0 stops observing the previous map and starts observing the new one, so later puts
        // and removes on it arrive in onFieldChange as field 0.
        updateRegistration(0, ProgressMap);
        this.mProgressMap = ProgressMap;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progressMap);
        super.requestRebind();
    }
    @Override
    public void setParamMap(@Nullable ObservableMap<String, String> ParamMap) {
        // Slot 1 is observed the same way, and its changes dirty only the text-view group (bit
        // 0x2).
        updateRegistration(1, ParamMap);
        this.mParamMap = ParamMap;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.paramMap);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration. Returning true tells the base class a
     * rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgressMap((ObservableMap<java.lang.String, java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeParamMap((ObservableMap<java.lang.String, java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported as BR._all sets bit 0x1, and any other field id is ignored with
     * false.
     */
    private boolean onChangeProgressMap(ObservableMap<java.lang.String, java.lang.Integer> ProgressMap, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Mirrors onChangeProgressMap for slot 1, setting bit 0x2 so only the text views are
     * refreshed.
     */
    private boolean onChangeParamMap(ObservableMap<java.lang.String, java.lang.String> ParamMap, int fieldId) {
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
        // Copying and zeroing the flags inside the lock means a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so the whole pass works from one snapshot even if a
        // setter runs meanwhile.
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onParamsChange = mOnParamsChange;
        java.lang.Integer progressMapGetBright = null;
        int progressMapGetBrightUnboxed = 0;
        java.lang.Integer progressMapGetSharpness = null;
        java.lang.Integer progressMapGetContrast = null;
        int progressMapGetSharpnessUnboxed = 0;
        int progressMapGetContrastUnboxed = 0;
        java.lang.Integer progressMapGetSaturation = null;
        ObservableMap<java.lang.String, java.lang.Integer> progressMap = mProgressMap;
        java.lang.String paramMapGetSaturation = null;
        java.lang.String paramMapGetContrast = null;
        java.lang.String paramMapGetSharpness = null;
        int progressMapGetSaturationUnboxed = 0;
        java.lang.Integer progressMapGetHue = null;
        int progressMapGetHueUnboxed = 0;
        ObservableMap<java.lang.String, java.lang.String> paramMap = mParamMap;
        java.lang.String paramMapGetHue = null;
        java.lang.String paramMapGetBright = null;

        // Mask 0x9 is progressMap (0x1) or everything (0x8). For example, after only
        // setProgressMap the flags are 0x1, which passes here but fails 0xa and 0xc, so the text
        // views and listeners are not touched.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null map every Integer stays null, and the unboxing below turns each into
                // 0.
                if (progressMap != null) {
                    // read progressMap.get("brightness")
                    progressMapGetBright = progressMap.get("brightness");
                    // read progressMap.get("sharpness")
                    progressMapGetSharpness = progressMap.get("sharpness");
                    // read progressMap.get("contrast")
                    progressMapGetContrast = progressMap.get("contrast");
                    // read progressMap.get("saturation")
                    progressMapGetSaturation = progressMap.get("saturation");
                    // read progressMap.get("hue")
                    progressMapGetHue = progressMap.get("hue");
                }


                // read safeUnbox(progressMap.get("brightness"))
                progressMapGetBrightUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(progressMapGetBright);
                // read safeUnbox(progressMap.get("sharpness"))
                progressMapGetSharpnessUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(progressMapGetSharpness);
                // read safeUnbox(progressMap.get("contrast"))
                progressMapGetContrastUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(progressMapGetContrast);
                // read safeUnbox(progressMap.get("saturation"))
                progressMapGetSaturationUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(progressMapGetSaturation);
                // read safeUnbox(progressMap.get("hue"))
                progressMapGetHueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(progressMapGetHue);
        }
        // Mask 0xa is paramMap (0x2) or everything (0x8). A null map or a missing key leaves the
        // matching string null.
        if ((dirtyFlags & 0xaL) != 0) {



                if (paramMap != null) {
                    // read paramMap.get("saturation")
                    paramMapGetSaturation = paramMap.get("saturation");
                    // read paramMap.get("contrast")
                    paramMapGetContrast = paramMap.get("contrast");
                    // read paramMap.get("sharpness")
                    paramMapGetSharpness = paramMap.get("sharpness");
                    // read paramMap.get("brightness")
                    paramMapGetBright = paramMap.get("brightness");
                    // read paramMap.get("hue")
                    paramMapGetHue = paramMap.get("hue");
                }
        }
        // Pairings follow the code: textView shows sharpness, textView17 brightness, textView22
        // hue, textView24 saturation and textView25 contrast.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, paramMapGetSharpness);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView17, paramMapGetBright);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView22, paramMapGetHue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView24, paramMapGetSaturation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView25, paramMapGetContrast);
        }
        // Each seek bar gets the unboxed value, so a missing key moves that bar to 0 rather than
        // failing.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekBrightness, progressMapGetBrightUnboxed);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekContrast, progressMapGetContrastUnboxed);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekHue, progressMapGetHueUnboxed);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekSaturation, progressMapGetSaturationUnboxed);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekSharpness, progressMapGetSharpnessUnboxed);
        }
        // Mask 0xc is the callback (0x4) or everything (0x8). Start-tracking, stop-tracking and
        // inverse listeners are passed as null, so dragging reports only through onParamsChange
        // and nothing writes back into progressMap.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekBrightness, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekContrast, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekHue, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekSaturation, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekSharpness, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, onParamsChange, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
