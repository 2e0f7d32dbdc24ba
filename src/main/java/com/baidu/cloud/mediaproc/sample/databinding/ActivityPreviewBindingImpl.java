/*
 * Keeps the views of the preview screen in step with a PreviewViewModel. A call to setModel, or a
 * change to one of six observable fields on the model, sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits and re-reads only the model fields
 * whose bits are set. It re-registers observers for those fields and pushes their values into
 * progress bars, texts, image visibility and click listeners. Bit 0x40 (a new model) and bit 0x80
 * (invalidateAll) are part of every mask, so either one forces a full refresh. Two small listener
 * classes forward clicks to the model and are reused from one pass to the next.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.BR;
import com.baidu.cloud.mediaproc.sample.R;
import com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.PreviewViewModel;

public class ActivityPreviewBindingImpl extends ActivityPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that only need a reference sit in slots 11 to 18. Slots 0 to 10 hold the views
        // that the bindings write to, and the constructor reads those from the same array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 11);
        sViewsWithIds.put(R.id.frameLayout, 12);
        sViewsWithIds.put(R.id.surfaceView, 13);
        sViewsWithIds.put(R.id.guideLine, 14);
        sViewsWithIds.put(R.id.view, 15);
        sViewsWithIds.put(R.id.recyclerView, 16);
        sViewsWithIds.put(R.id.view1, 17);
        sViewsWithIds.put(R.id.frameLayout4, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Together with mboundView1 above, these are bound views that the base class does not expose.
     * mboundView1 is the click target for onClickTopRight, mboundView4 is the preview progress
     * bar, and mboundView5 and mboundView6 are the start-time and interval texts.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    private OnClickListenerImpl mModelOnClickTopRightAndroidViewViewOnClickListener;
    /**
     * Both listener fields are created lazily in executeBindings and then reused. Each pass only
     * swaps in the current model through setValue.
     */
    private OnClickListenerImpl1 mModelOnIntervalChoseAndroidViewViewOnClickListener;

    public ActivityPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots cover indices 0 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable slots. It matches registration ids 0 to 5 in
        // executeBindings and the cases of onFieldChange.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.view.SurfaceView) bindings[13]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[17]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.activityConfigProcess.setTag(null);
        this.dialogTimeRb1.setTag(null);
        this.dialogTimeRb2.setTag(null);
        this.dialogTimeRb3.setTag(null);
        this.dialogTimeRb4.setTag(null);
        this.imageView.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.viewProcessProgress.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the views reflect the model, or the defaults while no model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts as all ones, and the constructor's call replaces that with
                // 0x80. 0x80 is in every mask used by executeBindings (0xc0, 0xc1, 0xc2, 0xc4,
                // 0xc8, 0xd0, 0xe0), so the next pass refreshes every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts as pending, including a bit for a single field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.model is the only id handled here. Any other id leaves the state untouched and
        // returns false.
        if (BR.model == variableId) {
            // A value of any other type fails here with ClassCastException.
            setModel((PreviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable PreviewViewModel Model) {
        // The reference is stored before the bit is set. executeBindings reads mModel only after
        // taking the flags, so it sees the new model.
        this.mModel = Model;
        synchronized(this) {
            // 0x40 is in every mask, so a new model, or null, causes all six fields to be re-read
            // and re-registered.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.model);
        // Scheduling happens after the property notification, so the model variable's observers
        // hear of the change before the views are refreshed.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that was passed to updateRegistration: 0 processProgress, 1
        // startTimeString, 2 isPreviewStarted, 3 previewProgressMax, 4 previewProgress, 5
        // intervalTime. Each handler sets bit 1 << id; for example, id 4 sets 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeModelProcessProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeModelStartTimeString((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelIsPreviewStarted((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelPreviewProgressMax((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeModelPreviewProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeModelIntervalTime((androidx.databinding.ObservableInt) object, fieldId);
        }
        // An unknown id reports no change, so no rebind follows.
        return false;
    }
    private boolean onChangeModelProcessProgress(androidx.databinding.ObservableInt ModelProcessProgress, int fieldId) {
        // Only a whole-value change (BR._all) marks the field dirty, and any other field id is
        // ignored. Returning true tells the base class that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStartTimeString(androidx.databinding.ObservableField<java.lang.String> ModelStartTimeString, int fieldId) {
        // Bit 0x2 selects only the 0xc2 blocks, so only mboundView5's text is refreshed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsPreviewStarted(androidx.databinding.ObservableBoolean ModelIsPreviewStarted, int fieldId) {
        // Bit 0x4 selects only the 0xc4 blocks, which set imageView's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPreviewProgressMax(androidx.databinding.ObservableInt ModelPreviewProgressMax, int fieldId) {
        // Bit 0x8 selects only the 0xc8 blocks, which set the maximum of mboundView4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPreviewProgress(androidx.databinding.ObservableInt ModelPreviewProgress, int fieldId) {
        // Bit 0x10 selects only the 0xd0 blocks; for example, a pass with flags 0x10 just calls
        // mboundView4.setProgress.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIntervalTime(androidx.databinding.ObservableInt ModelIntervalTime, int fieldId) {
        // Bit 0x20 selects only the 0xe0 blocks, which reformat mboundView6's text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared inside the lock. A change that arrives during this pass
        // then sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works with one model even if setModel runs meanwhile.
        PreviewViewModel model = mModel;
        // These locals start as null, 0 or false. When the model or one of its fields is null,
        // those defaults reach the views, for example progress 0 and a visible imageView.
        androidx.databinding.ObservableInt modelPreviewProgressMax = null;
        androidx.databinding.ObservableInt modelIntervalTime = null;
        java.lang.String modelStartTimeString = null;
        java.lang.String mboundView6AndroidStringIntervalFormatModelIntervalTime = null;
        int modelPreviewProgressMaxInt0 = 0;
        boolean modelIsPreviewStartedBoolean4 = false;
        androidx.databinding.ObservableInt modelProcessProgress = null;
        androidx.databinding.ObservableInt modelPreviewProgress = null;
        int modelPreviewProgressInt0 = 0;
        int modelIntervalTimeInt0 = 0;
        androidx.databinding.ObservableBoolean modelIsPreviewStarted1 = null;
        int modelProcessProgressInt0 = 0;
        OnClickListenerImpl modelOnClickTopRightAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> modelStartTimeString1 = null;
        OnClickListenerImpl1 modelOnIntervalChoseAndroidViewViewOnClickListener = null;
        int modelIsPreviewStartedViewINVISIBLEViewVISIBLE = 0;

        // 0xff covers the eight bits the reads depend on; when none is set, nothing is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // The listeners depend only on the model reference, so only 0x40 or 0x80 rebuilds
            // them. With a null model they stay null, and the setters below remove the click
            // handlers.
            if ((dirtyFlags & 0xc0L) != 0) {
                if (model != null) {
                    // read model::onClickTopRight(View)
                    modelOnClickTopRightAndroidViewViewOnClickListener = (((mModelOnClickTopRightAndroidViewViewOnClickListener == null) ? (mModelOnClickTopRightAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickTopRightAndroidViewViewOnClickListener).setValue(model));
                    // read model::onIntervalChose(View)
                    modelOnIntervalChoseAndroidViewViewOnClickListener = (((mModelOnIntervalChoseAndroidViewViewOnClickListener == null) ? (mModelOnIntervalChoseAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnIntervalChoseAndroidViewViewOnClickListener).setValue(model));
                }
            }
            // Each block pairs one field bit with 0xc0. processProgress, for example, is re-read
            // when its own value changed (0x1), or when the model or everything changed.
            if ((dirtyFlags & 0xc1L) != 0) {

                if (model != null) {
                    // read model.processProgress
                    modelProcessProgress = model.processProgress;
                }
                // Registration id 0 must match case 0 in onFieldChange. Passing the current
                // observable, possibly null, replaces the earlier registration, so a field of a
                // replaced model no longer triggers rebinds.
                updateRegistration(0, modelProcessProgress);
                if (modelProcessProgress != null) {
                    // read model.processProgress.get()
                    modelProcessProgressInt0 = modelProcessProgress.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                if (model != null) {
                    // read model.startTimeString
                    modelStartTimeString1 = model.startTimeString;
                }
                updateRegistration(1, modelStartTimeString1);
                if (modelStartTimeString1 != null) {
                    // read model.startTimeString.get()
                    modelStartTimeString = modelStartTimeString1.get();
                }
            }
            // A true isPreviewStarted makes imageView INVISIBLE, which keeps its layout space. A
            // false or missing value makes it VISIBLE.
            if ((dirtyFlags & 0xc4L) != 0) {

                if (model != null) {
                    // read model.isPreviewStarted
                    modelIsPreviewStarted1 = model.isPreviewStarted;
                }
                updateRegistration(2, modelIsPreviewStarted1);
                if (modelIsPreviewStarted1 != null) {
                    // read model.isPreviewStarted.get()
                    modelIsPreviewStartedBoolean4 = modelIsPreviewStarted1.get();
                }
                if((dirtyFlags & 0xc4L) != 0) {
                    if(modelIsPreviewStartedBoolean4) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read (model.isPreviewStarted.get()) ? (View.INVISIBLE) : (View.VISIBLE)
                    modelIsPreviewStartedViewINVISIBLEViewVISIBLE = ((modelIsPreviewStartedBoolean4) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                if (model != null) {
                    // read model.previewProgressMax
                    modelPreviewProgressMax = model.previewProgressMax;
                }
                updateRegistration(3, modelPreviewProgressMax);
                if (modelPreviewProgressMax != null) {
                    // read model.previewProgressMax.get()
                    modelPreviewProgressMaxInt0 = modelPreviewProgressMax.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                if (model != null) {
                    // read model.previewProgress
                    modelPreviewProgress = model.previewProgress;
                }
                updateRegistration(4, modelPreviewProgress);
                if (modelPreviewProgress != null) {
                    // read model.previewProgress.get()
                    modelPreviewProgressInt0 = modelPreviewProgress.get();
                }
            }
            // Formats R.string.intervalFormat with the interval boxed as an Integer argument. With
            // no model the value formatted is 0.
            if ((dirtyFlags & 0xe0L) != 0) {

                if (model != null) {
                    // read model.intervalTime
                    modelIntervalTime = model.intervalTime;
                }
                updateRegistration(5, modelIntervalTime);
                if (modelIntervalTime != null) {
                    // read model.intervalTime.get()
                    modelIntervalTimeInt0 = modelIntervalTime.get();
                }
                // read @string/intervalFormat
                mboundView6AndroidStringIntervalFormatModelIntervalTime = mboundView6.getResources().getString(R.string.intervalFormat, Integer.valueOf(modelIntervalTimeInt0));
            }
        }
        // Views are written only after all reads. Each setter block repeats the mask of the read
        // block that produced its value, so views whose inputs did not change are left alone.
        if ((dirtyFlags & 0xc0L) != 0) {

            // All four radio buttons share one listener, and the model's onIntervalChose receives
            // the button that was clicked.
            this.dialogTimeRb1.setOnClickListener(modelOnIntervalChoseAndroidViewViewOnClickListener);
            this.dialogTimeRb2.setOnClickListener(modelOnIntervalChoseAndroidViewViewOnClickListener);
            this.dialogTimeRb3.setOnClickListener(modelOnIntervalChoseAndroidViewViewOnClickListener);
            this.dialogTimeRb4.setOnClickListener(modelOnIntervalChoseAndroidViewViewOnClickListener);
            this.mboundView1.setOnClickListener(modelOnClickTopRightAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.imageView.setVisibility(modelIsPreviewStartedViewINVISIBLEViewVISIBLE);
        }
        // Max is applied before progress, so when both change in one pass the new progress is
        // clamped against the new max rather than the old one.
        if ((dirtyFlags & 0xc8L) != 0) {

            this.mboundView4.setMax(modelPreviewProgressMaxInt0);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.mboundView4.setProgress(modelPreviewProgressInt0);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The adapter skips the update when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelStartTimeString);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, mboundView6AndroidStringIntervalFormatModelIntervalTime);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // processProgress drives viewProcessProgress, the progress bar exposed by the base
            // class, which is separate from the preview bar mboundView4.
            this.viewProcessProgress.setProgress(modelProcessProgressInt0);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that a click is forwarded to; onClick calls its onClickTopRight.
         */
        private PreviewViewModel value;
        /**
         * Returns null for a null model, so the caller ends up setting no listener at all.
         */
        public OnClickListenerImpl setValue(PreviewViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickTopRight(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but forwarding clicks to onIntervalChose on the stored
     * model.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PreviewViewModel value;
        public OnClickListenerImpl1 setValue(PreviewViewModel value) {
            this.value = value;
            // Returning this for a model that is not null lets the caller store and apply the
            // listener in one expression.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onIntervalChose(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
