/*
 * Keeps the dialog's three seek bars and three percentage labels in step with an observed
 * parameter map, and gives every bar the same progress callback. The setters store a variable, set
 * a bit in mDirtyFlags and request a rebind, and changes inside the observed map set the map bit
 * through onFieldChange. executeBindings takes and clears the flags under the lock. It refreshes
 * progress and text when the map bit (0x1) or the full-refresh bit (0x4) is set, and reattaches
 * listeners when the callback bit (0x2) or 0x4 is set. invalidateAll sets 0x4, so the first pass
 * runs both groups.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.BR;
import com.baidu.cloud.mediaproc.sample.R;

public class DialogBeautyFaceProcessBindingImpl extends DialogBeautyFaceProcessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no expressions take slots 7 to 9, after the bound views in slots
        // 0 to 6; that is why mapBindings is asked for 10 slots.
        sViewsWithIds.put(R.id.relativeLayout1, 7);
        sViewsWithIds.put(R.id.cancel, 8);
        sViewsWithIds.put(R.id.dismiss, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView2, 4 and 6 are the labels that executeBindings fills with the smooth, bright and
     * pink percentages.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;

    public DialogBeautyFaceProcessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 10-entry array, with each view at its tag
        // index or its sViewsWithIds index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogBeautyFaceProcessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0, which setParamMap uses; slots 1, 3 and 5 hold the
        // smooth, bright and pink bars.
        super(bindingComponent, root, 1
            , (android.widget.SeekBar) bindings[3]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.SeekBar) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            );
        // Clears the marker tags read during mapping, so the views carry no binding tags
        // afterwards.
        this.beautySeekBright.setTag(null);
        this.beautySeekPink.setTag(null);
        this.beautySeekSmooth.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Runs last, once every field is assigned, so the first scheduled pass finds all views in
        // place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than OR-ing, and 0x4 passes both masks in
                // executeBindings (0x5 and 0x6), so a full refresh happens.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet used that change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, so a caller can tell the variable
        // does not belong here; a value of the wrong type fails at the cast.
        if (BR.onParamsChange == variableId) {
            setOnParamsChange((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else if (BR.paramMap == variableId) {
            setParamMap((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) variable);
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onParamsChange);
        super.requestRebind();
    }
    @Override
    public void setParamMap(@Nullable androidx.databinding.ObservableMap<String, Integer> ParamMap) {
        // Moves the slot-0 observer from the old map to the new one, so later puts on the new map
        // reach onFieldChange and the old map no longer does; a null map leaves nothing observed.
        updateRegistration(0, ParamMap);
        this.mParamMap = ParamMap;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.paramMap);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so every other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeParamMap((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeParamMap(androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> ParamMap, int fieldId) {
        // The whole-object id marks the map dirty; any other id returns false, which tells the
        // base class no rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter that runs during this pass sets its
        // bit again and causes another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onParamsChange = mOnParamsChange;
        androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> paramMap = mParamMap;
        java.lang.String paramMapPinkMboundView6AndroidStringPercentFormatParamMapPink = null;
        java.lang.String paramMapBrightMboundView4AndroidStringPercentFormatParamMapBright = null;
        java.lang.String paramMapSmoothMboundView2AndroidStringPercentFormatParamMapSmooth = null;
        java.lang.Integer paramMapPinkParamMapGetPink = null;
        int paramMapPinkInt0 = 0;
        java.lang.Integer paramMapBrightParamMapGetBright = null;
        int paramMapBrightInt0 = 0;
        java.lang.Integer paramMapSmoothParamMapGetSmooth = null;
        int paramMapSmoothInt0 = 0;

        // Example: with the map {smooth=40}, the smooth bar gets 40 and its label is formatted
        // from 40, while bright and pink read null, unbox to 0 and format null; with no map all
        // three bars get 0.
        if ((dirtyFlags & 0x5L) != 0) {



                if (paramMap != null) {
                    // read paramMap.get("pink")
                    paramMapPinkParamMapGetPink = paramMap.get("pink");
                    // read paramMap.get("bright")
                    paramMapBrightParamMapGetBright = paramMap.get("bright");
                    // read paramMap.get("smooth")
                    paramMapSmoothParamMapGetSmooth = paramMap.get("smooth");
                }


                // read @string/percentFormat(paramMap.get("pink"))
                paramMapPinkMboundView6AndroidStringPercentFormatParamMapPink = mboundView6.getResources().getString(R.string.percentFormat, paramMapPinkParamMapGetPink);
                // read androidx.databinding.ViewDataBinding.safeUnbox(paramMap.get("pink"))
                paramMapPinkInt0 = androidx.databinding.ViewDataBinding.safeUnbox(paramMapPinkParamMapGetPink);
                // read @string/percentFormat(paramMap.get("bright"))
                paramMapBrightMboundView4AndroidStringPercentFormatParamMapBright = mboundView4.getResources().getString(R.string.percentFormat, paramMapBrightParamMapGetBright);
                // read androidx.databinding.ViewDataBinding.safeUnbox(paramMap.get("bright"))
                paramMapBrightInt0 = androidx.databinding.ViewDataBinding.safeUnbox(paramMapBrightParamMapGetBright);
                // read androidx.databinding.ViewDataBinding.safeUnbox(paramMap.get("smooth"))
                paramMapSmoothInt0 = androidx.databinding.ViewDataBinding.safeUnbox(paramMapSmoothParamMapGetSmooth);
                // read @string/percentFormat(paramMap.get("smooth"))
                paramMapSmoothMboundView2AndroidStringPercentFormatParamMapSmooth = mboundView2.getResources().getString(R.string.percentFormat, paramMapSmoothParamMapGetSmooth);
        }
        // The same 0x5 test guards writing, so views are touched only when the values above were
        // computed in this pass.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.beautySeekBright, paramMapBrightInt0);
            // Setting progress on a bar that already has a listener reports the change to it with
            // fromUser false, so the callback also sees updates that come from the map.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.beautySeekPink, paramMapPinkInt0);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.beautySeekSmooth, paramMapSmoothInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, paramMapSmoothMboundView2AndroidStringPercentFormatParamMapSmooth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, paramMapBrightMboundView4AndroidStringPercentFormatParamMapBright);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, paramMapPinkMboundView6AndroidStringPercentFormatParamMapPink);
        }
        // Only the progress callback is wired; start/stop tracking and inverse binding are passed
        // as null, so two-way updates of the map do not come from here.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.beautySeekBright, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.beautySeekPink, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.beautySeekSmooth, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, onParamsChange, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): paramMap
        flag 1 (0x2L): onParamsChange
        flag 2 (0x4L): null
    flag mapping end*/
}
