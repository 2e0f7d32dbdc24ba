/*
 * Binds a tuning dialog's views to eight variables: a seeking flag, one map of integer progress
 * values and one of label strings (both keyed by parameter name), and several click and seek-bar
 * listeners. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind. The
 * three observable variables are also registered, so a change inside them sets the same bit
 * through onFieldChange. executeBindings takes and clears the bits under the lock, computes values
 * only for dirty groups and pushes them to the views. Bit 0x100, set by invalidateAll, is part of
 * every group's mask, so it forces a full pass; this is how the constructor performs the first
 * bind.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.baidu.cloud.mediaproc.sample.BR;
import com.baidu.cloud.mediaproc.sample.R;

public class DialogBaseTuneBindingImpl extends DialogBaseTuneBinding  {

    /**
     * No included sub-layouts exist, so mapBindings gets null for include information.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that need an id but carry no binding expression are placed by this table into bindings
     * slots 32 to 37, after the slots used by bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each put maps a view id to its fixed slot; the super call below reads the same slot
        // numbers, so both must change together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relativeLayout, 32);
        sViewsWithIds.put(R.id.textView16, 33);
        sViewsWithIds.put(R.id.textView19, 34);
        sViewsWithIds.put(R.id.textView21, 35);
        sViewsWithIds.put(R.id.textView23, 36);
        sViewsWithIds.put(R.id.textView26, 37);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Kept privately, like mboundView0, because executeBindings drives its visibility from
     * isSeeking.
     */
    @NonNull
    private final android.widget.RadioGroup mboundView10;

    /**
     * mapBindings walks root and fills an array of 38 slots (indices 0 to 37), which the private
     * constructor then unpacks.
     */
    public DialogBaseTuneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private DialogBaseTuneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observable local fields; ids 0, 1 and 2 are the ones used by
        // updateRegistration and onFieldChange. Each cast depends on the view type at that slot in
        // the layout.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[30]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.RadioGroup) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.SeekBar) bindings[20]
            , (android.widget.SeekBar) bindings[22]
            , (android.widget.SeekBar) bindings[26]
            , (android.widget.SeekBar) bindings[24]
            , (android.widget.SeekBar) bindings[28]
            , (android.widget.SeekBar) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        // Clearing each bound view's tag removes the marker mapBindings used to find it, leaving
        // the tag free for other use.
        this.cancel.setTag(null);
        this.dialogTimeRb1.setTag(null);
        this.dialogTimeRb2.setTag(null);
        this.dialogTimeRb3.setTag(null);
        this.dialogTimeRb4.setTag(null);
        this.dismiss.setTag(null);
        // Slot 0 is the root ConstraintLayout, whose background executeBindings swaps.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.RadioGroup) bindings[10];
        this.mboundView10.setTag(null);
        this.radioGroup.setTag(null);
        this.textView.setTag(null);
        this.textView1.setTag(null);
        this.textView15.setTag(null);
        this.textView17.setTag(null);
        this.textView2.setTag(null);
        this.textView22.setTag(null);
        this.textView24.setTag(null);
        this.textView25.setTag(null);
        this.textView3.setTag(null);
        this.textView4.setTag(null);
        this.textView5.setTag(null);
        this.textView8.setTag(null);
        this.tuneRs1.setTag(null);
        this.tuneRs2.setTag(null);
        this.tuneRs3.setTag(null);
        this.tuneRs4.setTag(null);
        this.tuneSeekBrightness.setTag(null);
        this.tuneSeekContrast.setTag(null);
        this.tuneSeekHue.setTag(null);
        this.tuneSeekSaturation.setTag(null);
        this.tuneSeekSharpness.setTag(null);
        this.tuneSeekVolume.setTag(null);
        this.tvCaptureVolume.setTag(null);
        // Links the root view to this binding before the first bind is scheduled.
        setRootTag(root);
        // Schedules the initial full bind; before it, no view reflects any variable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing rather than OR-ing is enough because 0x100 is included in every mask
                // tested in executeBindings, so all groups are redone anyway.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags only ever holds bits 0x1 to 0x100 here, so any non-zero value means some
            // group still needs applying.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter; an unknown id leaves all state untouched and
     * returns false. A value of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // For example, BR.isSeeking with an ObservableBoolean calls setIsSeeking, which sets bit
        // 0x1 and schedules a rebind.
        if (BR.onResolutionChose == variableId) {
            setOnResolutionChose((android.view.View.OnClickListener) variable);
        }
        else if (BR.startTrackingTouch == variableId) {
            setStartTrackingTouch((androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch) variable);
        }
        else if (BR.onStopTrackingTouch == variableId) {
            setOnStopTrackingTouch((androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch) variable);
        }
        else if (BR.onParamsChange == variableId) {
            setOnParamsChange((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else if (BR.isSeeking == variableId) {
            setIsSeeking((androidx.databinding.ObservableBoolean) variable);
        }
        else if (BR.progressMap == variableId) {
            setProgressMap((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) variable);
        }
        else if (BR.paramMap == variableId) {
            setParamMap((androidx.databinding.ObservableMap<java.lang.String, java.lang.String>) variable);
        }
        else if (BR.onTimeChose == variableId) {
            setOnTimeChose((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnResolutionChose(@Nullable android.view.View.OnClickListener OnResolutionChose) {
        // The field is written before the dirty bit is set, so a rebind triggered by the bit reads
        // the new listener. The same order holds in every setter below.
        this.mOnResolutionChose = OnResolutionChose;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onResolutionChose);
        super.requestRebind();
    }
    @Override
    public void setStartTrackingTouch(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch StartTrackingTouch) {
        this.mStartTrackingTouch = StartTrackingTouch;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.startTrackingTouch);
        super.requestRebind();
    }
    @Override
    public void setOnStopTrackingTouch(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch OnStopTrackingTouch) {
        this.mOnStopTrackingTouch = OnStopTrackingTouch;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.onStopTrackingTouch);
        super.requestRebind();
    }
    @Override
    public void setOnParamsChange(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged OnParamsChange) {
        this.mOnParamsChange = OnParamsChange;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.onParamsChange);
        super.requestRebind();
    }
    @Override
    public void setIsSeeking(@Nullable androidx.databinding.ObservableBoolean IsSeeking) {
        // Moves the change listener from the previous ObservableBoolean to this one under local
        // field id 0. After that, later set() calls on it reach onChangeIsSeeking through
        // onFieldChange.
        updateRegistration(0, IsSeeking);
        this.mIsSeeking = IsSeeking;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSeeking);
        super.requestRebind();
    }
    @Override
    public void setProgressMap(@Nullable androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> ProgressMap) {
        // Local field id 1 ties this map to onChangeProgressMap, so edits to its entries mark bit
        // 0x2.
        updateRegistration(1, ProgressMap);
        this.mProgressMap = ProgressMap;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.progressMap);
        super.requestRebind();
    }
    @Override
    public void setParamMap(@Nullable androidx.databinding.ObservableMap<java.lang.String, java.lang.String> ParamMap) {
        // Local field id 2 ties this map to onChangeParamMap, so edits to its entries mark bit
        // 0x4.
        updateRegistration(2, ParamMap);
        this.mParamMap = ParamMap;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.paramMap);
        super.requestRebind();
    }
    @Override
    public void setOnTimeChose(@Nullable android.view.View.OnClickListener OnTimeChose) {
        this.mOnTimeChose = OnTimeChose;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.onTimeChose);
        super.requestRebind();
    }

    /**
     * Dispatches by the local field id given to updateRegistration. Returning true tells the base
     * class a rebind is needed; ids other than 0, 1 and 2 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIsSeeking((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeProgressMap((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeParamMap((androidx.databinding.ObservableMap<java.lang.String, java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsSeeking(androidx.databinding.ObservableBoolean IsSeeking, int fieldId) {
        // Only a notification for BR._all marks the flag; any other property id returns false and
        // triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressMap(androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> ProgressMap, int fieldId) {
        // Same rule as onChangeIsSeeking, marking the progressMap bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeParamMap(androidx.databinding.ObservableMap<java.lang.String, java.lang.String> ParamMap, int fieldId) {
        // Same rule, marking the paramMap bit 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // marks a bit for the next pass instead of having it lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay unchanged for groups that are not dirty; those groups are also
        // skipped when views are updated, so the defaults are never applied.
        int visibilityIntJava_0 = 0;
        int colorRawIdJava_0 = 0;
        Drawable androidxAppcompatContentResColorCompatGetColorMboundView0GetContextColorRawIdJava_0 = null;
        java.lang.Integer progressMapJava_0Get0 = null;
        java.lang.Integer progressMapJava_0Get1 = null;
        java.lang.Integer progressMapJava_0Get2 = null;
        java.lang.Integer progressMapJava_0Get3 = null;
        java.lang.Integer progressMapJava_0Get4 = null;
        java.lang.Integer progressMapJava_0Get5 = null;
        int safeUnboxProgressMapJava_0Get0 = 0;
        int safeUnboxProgressMapJava_0Get1 = 0;
        int safeUnboxProgressMapJava_0Get2 = 0;
        int safeUnboxProgressMapJava_0Get3 = 0;
        int safeUnboxProgressMapJava_0Get4 = 0;
        int safeUnboxProgressMapJava_0Get5 = 0;
        java.lang.String paramMapJava_0Get0 = null;
        java.lang.String paramMapJava_0Get1 = null;
        java.lang.String paramMapJava_0Get2 = null;
        java.lang.String paramMapJava_0Get3 = null;
        java.lang.String paramMapJava_0Get4 = null;
        java.lang.String paramMapJava_0Get5 = null;
        // Each variable is read once into a local, so the whole pass uses one consistent set of
        // values.
        android.view.View.OnClickListener onResolutionChose = mOnResolutionChose;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch startTrackingTouch = mStartTrackingTouch;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch = mOnStopTrackingTouch;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onParamsChange = mOnParamsChange;
        androidx.databinding.ObservableBoolean isSeeking = mIsSeeking;
        androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> progressMap = mProgressMap;
        androidx.databinding.ObservableMap<java.lang.String, java.lang.String> paramMap = mParamMap;
        android.view.View.OnClickListener onTimeChose = mOnTimeChose;

        // Recomputed when isSeeking changed (0x1) or on a full invalidate (0x100).
        long flag = (dirtyFlags & 0x101L);
        if (flag != 0) {

                    // read isSeeking
                    boolean isSeekingJava_0androidxDatabindingObservableFieldsGet = false;
                    // A null isSeeking counts as false. For example, null or false gives VISIBLE
                    // and the black_mask_translucent drawable; true gives INVISIBLE and the
                    // transparent drawable.
                    if (isSeeking != null) {
                        // read isSeeking.get()
                        isSeekingJava_0androidxDatabindingObservableFieldsGet = isSeeking.get();
                    }
                    if((dirtyFlags & 0x101L) != 0) {
                        if(isSeekingJava_0androidxDatabindingObservableFieldsGet) {
                                dirtyFlags |= 0x400L;
                                    dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                                    dirtyFlags |= 0x800L;
                        }
                    }


                        // val isSeekingJava_0androidxDatabindingObservableFieldsGet ? R.drawable.transparent : R.drawable.black_mask_translucent
                        colorRawIdJava_0 = ((isSeekingJava_0androidxDatabindingObservableFieldsGet) ? (R.drawable.transparent) : (R.drawable.black_mask_translucent));
                        // val androidxAppcompatContentResColorCompatGetColorMboundView0GetContextColorRawIdJava_0
                        androidxAppcompatContentResColorCompatGetColorMboundView0GetContextColorRawIdJava_0 = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView0.getContext(), colorRawIdJava_0);

                    // val visibilityIntJava_0 isSeekingJava_0androidxDatabindingObservableFieldsGet ? android.view.View.INVISIBLE : android.view.View.VISIBLE
                    visibilityIntJava_0 = ((isSeekingJava_0androidxDatabindingObservableFieldsGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // A null map or a missing key gives null, and safeUnbox turns that into 0. For example, a
        // map holding only "hue" with 50 sets the hue bar to 50 and every other bar to 0.
        long flag1 = (dirtyFlags & 0x102L);
        if (flag1 != 0) {

                    // read progressMap != null ? progressMap.get("brightness") : null
                    progressMapJava_0Get0 = (progressMap != null) ? progressMap.get("brightness") : null;
                    // read safeUnbox(progressMap != null ? progressMap.get("brightness") : null)
                    safeUnboxProgressMapJava_0Get0 = androidx.databinding.ViewDataBinding.safeUnbox(progressMapJava_0Get0);
                    // read progressMap != null ? progressMap.get("sharpness") : null
                    progressMapJava_0Get1 = (progressMap != null) ? progressMap.get("sharpness") : null;
                    // read safeUnbox(progressMap != null ? progressMap.get("sharpness") : null)
                    safeUnboxProgressMapJava_0Get1 = androidx.databinding.ViewDataBinding.safeUnbox(progressMapJava_0Get1);
                    // read progressMap != null ? progressMap.get("contrast") : null
                    progressMapJava_0Get2 = (progressMap != null) ? progressMap.get("contrast") : null;
                    // read safeUnbox(progressMap != null ? progressMap.get("contrast") : null)
                    safeUnboxProgressMapJava_0Get2 = androidx.databinding.ViewDataBinding.safeUnbox(progressMapJava_0Get2);
                    // read progressMap != null ? progressMap.get("volume") : null
                    progressMapJava_0Get3 = (progressMap != null) ? progressMap.get("volume") : null;
                    // read safeUnbox(progressMap != null ? progressMap.get("volume") : null)
                    safeUnboxProgressMapJava_0Get3 = androidx.databinding.ViewDataBinding.safeUnbox(progressMapJava_0Get3);
                    // read progressMap != null ? progressMap.get("saturation") : null
                    progressMapJava_0Get4 = (progressMap != null) ? progressMap.get("saturation") : null;
                    // read safeUnbox(progressMap != null ? progressMap.get("saturation") : null)
                    safeUnboxProgressMapJava_0Get4 = androidx.databinding.ViewDataBinding.safeUnbox(progressMapJava_0Get4);
                    // read progressMap != null ? progressMap.get("hue") : null
                    progressMapJava_0Get5 = (progressMap != null) ? progressMap.get("hue") : null;
                    // read safeUnbox(progressMap != null ? progressMap.get("hue") : null)
                    safeUnboxProgressMapJava_0Get5 = androidx.databinding.ViewDataBinding.safeUnbox(progressMapJava_0Get5);
        }
        // Labels are read as strings with no unboxing, so a missing key or a null map passes null
        // straight to setText.
        long flag2 = (dirtyFlags & 0x104L);
        if (flag2 != 0) {

                    // read paramMap != null ? paramMap.get("saturation") : null
                    paramMapJava_0Get0 = (paramMap != null) ? paramMap.get("saturation") : null;
                    // read paramMap != null ? paramMap.get("contrast") : null
                    paramMapJava_0Get1 = (paramMap != null) ? paramMap.get("contrast") : null;
                    // read paramMap != null ? paramMap.get("volume") : null
                    paramMapJava_0Get2 = (paramMap != null) ? paramMap.get("volume") : null;
                    // read paramMap != null ? paramMap.get("sharpness") : null
                    paramMapJava_0Get3 = (paramMap != null) ? paramMap.get("sharpness") : null;
                    // read paramMap != null ? paramMap.get("brightness") : null
                    paramMapJava_0Get4 = (paramMap != null) ? paramMap.get("brightness") : null;
                    // read paramMap != null ? paramMap.get("hue") : null
                    paramMapJava_0Get5 = (paramMap != null) ? paramMap.get("hue") : null;
        }
        // While seeking, the buttons, both radio groups, several labels, the volume bar and its
        // value text become INVISIBLE. They keep their layout space, and the root's background
        // turns transparent. The five other seek bars and their value texts stay visible.
        if ((dirtyFlags & 0x101L) != 0) {

            this.cancel.setVisibility(visibilityIntJava_0);
            this.dismiss.setVisibility(visibilityIntJava_0);
            ViewBindingAdapter.setBackground(this.mboundView0, androidxAppcompatContentResColorCompatGetColorMboundView0GetContextColorRawIdJava_0);
            this.mboundView10.setVisibility(visibilityIntJava_0);
            this.radioGroup.setVisibility(visibilityIntJava_0);
            this.textView1.setVisibility(visibilityIntJava_0);
            this.textView15.setVisibility(visibilityIntJava_0);
            this.textView2.setVisibility(visibilityIntJava_0);
            this.textView3.setVisibility(visibilityIntJava_0);
            this.textView4.setVisibility(visibilityIntJava_0);
            this.textView5.setVisibility(visibilityIntJava_0);
            this.textView8.setVisibility(visibilityIntJava_0);
            this.tuneSeekVolume.setVisibility(visibilityIntJava_0);
            this.tvCaptureVolume.setVisibility(visibilityIntJava_0);
        }
        // All four time buttons share one listener, so it must tell them apart by the clicked
        // view.
        if ((dirtyFlags & 0x180L) != 0) {

            this.dialogTimeRb1.setOnClickListener(onTimeChose);
            this.dialogTimeRb2.setOnClickListener(onTimeChose);
            this.dialogTimeRb3.setOnClickListener(onTimeChose);
            this.dialogTimeRb4.setOnClickListener(onTimeChose);
        }
        // Key to view: sharpness to textView, brightness to textView17, hue to textView22,
        // saturation to textView24, contrast to textView25, volume to tvCaptureVolume.
        if ((dirtyFlags & 0x104L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, paramMapJava_0Get3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView17, paramMapJava_0Get4);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView22, paramMapJava_0Get5);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView24, paramMapJava_0Get0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView25, paramMapJava_0Get1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCaptureVolume, paramMapJava_0Get2);
        }
        // The four resolution buttons likewise share one listener.
        if ((dirtyFlags & 0x108L) != 0) {

            this.tuneRs1.setOnClickListener(onResolutionChose);
            this.tuneRs2.setOnClickListener(onResolutionChose);
            this.tuneRs3.setOnClickListener(onResolutionChose);
            this.tuneRs4.setOnClickListener(onResolutionChose);
        }
        // Each bar gets the unboxed value for its own key, so a missing key moves that bar to 0
        // rather than leaving it where it was.
        if ((dirtyFlags & 0x102L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekBrightness, safeUnboxProgressMapJava_0Get0);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekContrast, safeUnboxProgressMapJava_0Get2);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekHue, safeUnboxProgressMapJava_0Get5);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekSaturation, safeUnboxProgressMapJava_0Get4);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekSharpness, safeUnboxProgressMapJava_0Get1);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.tuneSeekVolume, safeUnboxProgressMapJava_0Get3);
        }
        // Any change to the start, stop or progress listener (0x10, 0x20, 0x40) reinstalls the
        // combined listener on all five picture bars. A null inverse listener means dragging does
        // not write progress back into progressMap.
        if ((dirtyFlags & 0x170L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekBrightness, startTrackingTouch, onStopTrackingTouch, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekContrast, startTrackingTouch, onStopTrackingTouch, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekHue, startTrackingTouch, onStopTrackingTouch, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekSaturation, startTrackingTouch, onStopTrackingTouch, onParamsChange, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekSharpness, startTrackingTouch, onStopTrackingTouch, onParamsChange, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            // The volume bar gets only the progress callback, so its drags never reach
            // startTrackingTouch or onStopTrackingTouch. This group is refreshed only when
            // onParamsChange changes (0x40) or on a full invalidate.
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.tuneSeekVolume, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch)null, onParamsChange, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSeeking
        flag 1 (0x2L): progressMap
        flag 2 (0x4L): paramMap
        flag 3 (0x8L): onResolutionChose
        flag 4 (0x10L): startTrackingTouch
        flag 5 (0x20L): onStopTrackingTouch
        flag 6 (0x40L): onParamsChange
        flag 7 (0x80L): onTimeChose
        flag 8 (0x100L): android.databinding.tool.anno.ViewBinding.ComponentVariable=DataBindingComponent,android.databinding.tool.anno.ViewBinding.ComponentExpr={}
        flag 9 (0x200L): androidx.databinding.ObservableBoolean.getBoolean() ? View.INVISIBLE : View.VISIBLE
        flag 10 (0x400L): androidx.databinding.ObservableBoolean.getBoolean() ? View.INVISIBLE : View.VISIBLE
        flag 11 (0x800L): androidx.databinding.ObservableBoolean.getBoolean() ? R.drawable.transparent : R.drawable.black_mask_translucent
        flag 12 (0x1000L): androidx.databinding.ObservableBoolean.getBoolean() ? R.drawable.transparent : R.drawable.black_mask_translucent
    flag mapping end*/
}
