/*
 * Binds a ConfigProcessViewModel to the config-process screen. Seven observable fields on the
 * model drive the text, visibility, top margin, icon and progress of views that the constructor
 * resolves once. Four listener stubs send clicks and seek-bar touches back to the model. Model
 * changes reach the binding through setModel, and field changes through onFieldChange; each sets a
 * bit in mDirtyFlags. executeBindings later takes a snapshot of those bits, clears them and
 * updates only the views whose bits are set. Bits 0x1 to 0x40 belong to the seven observables
 * (local field ids 0 to 6), 0x80 to the model itself and 0x100 to a full invalidation.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import com.baidu.cloud.mediaproc.sample.BR;
import com.baidu.cloud.mediaproc.sample.R;
import com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.ConfigProcessViewModel;

public class ActivityConfigProcessBindingImpl extends ActivityConfigProcessBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found only by id go into slots 11 to 13 of the 14-slot bindings array that
        // mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.surfaceView, 11);
        sViewsWithIds.put(R.id.linearLayout, 12);
        sViewsWithIds.put(R.id.frameLayout, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Progress bar bound at slot 6. It mirrors the seek bar's max and progress and is shown only
     * while isFragmentAdd is true.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    // variables
    private ActivityConfigProcessBindingImpl.OnStopTrackingTouchImpl mModelOnStopTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStopTrackingTouch;
    /**
     * These stubs are created on the first bind with a non-null model and then reused; each rebind
     * only swaps their target model through setValue.
     */
    private ActivityConfigProcessBindingImpl.OnStartTrackingTouchImpl mModelOnStartTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStartTrackingTouch;
    private ActivityConfigProcessBindingImpl.OnClickListenerImpl mModelOnClickPreviewAndroidViewViewOnClickListener;
    private ActivityConfigProcessBindingImpl.OnClickListenerImpl1 mModelOnClickTopRightAndroidViewViewOnClickListener;

    public ActivityConfigProcessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout holds 14 bound views. mapBindings walks root and fills an array indexed by
        // slot, which the private constructor unpacks into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityConfigProcessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable fields this binding can register, matching local field ids
        // 0 to 6 handled in onFieldChange.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.SeekBar) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.SurfaceView) bindings[11]
            );
        // Each bound view's tag is cleared once the view has been resolved, and setRootTag then
        // links this binding to the root view.
        this.activityConfigProcess.setTag(null);
        this.btnPreviewPlay.setTag(null);
        this.constraintLayout.setTag(null);
        this.currentTime.setTag(null);
        this.endTime.setTag(null);
        this.frameLayout1.setTag(null);
        this.imageView.setTag(null);
        this.itemVideoSeek.setTag(null);
        this.linearLayout1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones field initializer with the 0x100 bit and schedules
        // the first pass, so every view is filled even before a model is set. With a null model
        // that pass gives null text, max and progress 0, the play icon, the normal top margin,
        // VISIBLE image and layouts, an INVISIBLE progress bar and no listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops other pending bits. This loses nothing,
                // because 0x100 is part of every mask tested in executeBindings.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one left by the constructor, means executeBindings still
            // has views to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the model variable is handled; any other id returns false and changes nothing.
        if (BR.model == variableId) {
            setModel((com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.ConfigProcessViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, marks bit 0x80 and requests a rebind. Every per-field mask in
     * executeBindings includes 0x80, so swapping the model re-reads all seven observables and
     * moves the registrations to the new model's fields. A null model is accepted; the next pass
     * clears texts and listeners and drops the registrations.
     */
    public void setModel(@Nullable com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.ConfigProcessViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding that the model property changed; this is separate from
        // the view refresh requested on the next line.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. For example,
        // case 2 is the endTime field registered as slot 2.
        switch (localFieldId) {
            case 0 :
                return onChangeModelIsInPreviewStep((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelIsPreviewing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelEndTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelPreviewProgressMax((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeModelPreviewProgress((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeModelIsFragmentAdd((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelCurrentTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An id with no registered field marks nothing and reports no change.
        return false;
    }
    /**
     * Only a whole-object change (BR._all, which ObservableBoolean.set reports) marks bit 0x1.
     * Returning true tells the caller that a rebind is needed; any other field id is ignored.
     */
    private boolean onChangeModelIsInPreviewStep(androidx.databinding.ObservableBoolean ModelIsInPreviewStep, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for isPreviewing: slot 1 maps to bit 0x2.
     */
    private boolean onChangeModelIsPreviewing(androidx.databinding.ObservableBoolean ModelIsPreviewing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for endTime: slot 2 maps to bit 0x4.
     */
    private boolean onChangeModelEndTime(androidx.databinding.ObservableField<java.lang.String> ModelEndTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for previewProgressMax: slot 3 maps to bit 0x8.
     */
    private boolean onChangeModelPreviewProgressMax(androidx.databinding.ObservableInt ModelPreviewProgressMax, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for previewProgress: slot 4 maps to bit 0x10.
     */
    private boolean onChangeModelPreviewProgress(androidx.databinding.ObservableInt ModelPreviewProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for isFragmentAdd: slot 5 maps to bit 0x20.
     */
    private boolean onChangeModelIsFragmentAdd(androidx.databinding.ObservableBoolean ModelIsFragmentAdd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for currentTime: slot 6 maps to bit 0x40.
     */
    private boolean onChangeModelCurrentTime(androidx.databinding.ObservableField<java.lang.String> ModelCurrentTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives while views are
        // being updated then sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelCurrentTimeGet = null;
        int modelPreviewProgressMax = 0;
        boolean modelIsInPreviewStepGet = false;
        int progressBarVisibility = 0;
        int modelPreviewProgress = 0;
        // The model is read once into a local, so the whole pass works against one instance even
        // if setModel is called meanwhile.
        com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.ConfigProcessViewModel Model = mModel;
        java.lang.String modelEndTimeGet = null;
        int modelIsInPreviewStepImageViewAndroidVisibilityInt4ImageViewAndroidVisibilityInt0 = 0;
        ActivityConfigProcessBindingImpl.OnClickListenerImpl1 modelOnClickTopRightAndroidViewViewOnClickListenerValue = null;
        ActivityConfigProcessBindingImpl.OnStopTrackingTouchImpl modelOnStopTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStopTrackingTouchValue = null;
        float modelIsFragmentAddFrameLayout1AndroidDimenPreview_margin_topModelIsFragmentAddFrameLayout1AndroidDimenPreviewMargin0 = 0;
        android.graphics.drawable.Drawable modelIsPreviewingModelIsPreviewingDrawableDrawableImageViewAndroidAttrSrcModelIsPreviewingBoolean0R_drawableIc_pauseModelIsPreviewingBoolean1R_drawableIc_play = null;
        int constraintLayoutVisibility = 0;
        ActivityConfigProcessBindingImpl.OnStartTrackingTouchImpl modelOnStartTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStartTrackingTouchValue = null;
        ActivityConfigProcessBindingImpl.OnClickListenerImpl modelOnClickPreviewAndroidViewViewOnClickListenerValue = null;
        boolean modelIsPreviewingBoolean0 = false;
        int linearLayoutVisibility = 0;
        boolean modelIsFragmentAddBoolean0 = false;
        androidx.databinding.ObservableBoolean modelIsInPreviewStep = null;
        androidx.databinding.ObservableBoolean modelIsPreviewing = null;
        androidx.databinding.ObservableField<java.lang.String> modelEndTime = null;
        androidx.databinding.ObservableInt modelPreviewProgressMaxField = null;
        androidx.databinding.ObservableInt modelPreviewProgressField = null;
        androidx.databinding.ObservableBoolean modelIsFragmentAdd = null;
        androidx.databinding.ObservableField<java.lang.String> modelCurrentTime = null;

        // 0x1ff covers all nine source bits. When none of them is set, nothing is read, and every
        // setter block below is skipped too.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Mask 0x181 is isInPreviewStep (0x1) plus model (0x80) plus invalidateAll (0x100).
            // The other blocks follow the same pattern with their own bit, so a single field
            // change re-reads only that field.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (Model != null) {
                        // read Model.isInPreviewStep
                        modelIsInPreviewStep = Model.isInPreviewStep;
                    }
                    // Registers slot 0 on the current field and replaces any registration on an
                    // earlier model's field, so later changes arrive as onFieldChange case 0. A
                    // null field leaves the slot unregistered.
                    updateRegistration(0, modelIsInPreviewStep);

                    if (modelIsInPreviewStep != null) {
                        // read Model.isInPreviewStep.get()
                        modelIsInPreviewStepGet = modelIsInPreviewStep.get();
                    }
                if((dirtyFlags & 0x181L) != 0) {
                    if(modelIsInPreviewStepGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read Model.isInPreviewStep ? View.INVISIBLE : View.VISIBLE
                        modelIsInPreviewStepImageViewAndroidVisibilityInt4ImageViewAndroidVisibilityInt0 = ((modelIsInPreviewStepGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // The listeners depend only on the model reference, which is why the mask is 0x180.
            // With a null model the four values stay null, and the setters below detach the
            // listeners.
            if (((dirtyFlags & 0x180L) != 0) && (Model != null)) {

                    // read (Model::onClickPreview)
                        modelOnClickPreviewAndroidViewViewOnClickListenerValue = (((mModelOnClickPreviewAndroidViewViewOnClickListener == null) ? (mModelOnClickPreviewAndroidViewViewOnClickListener = new ActivityConfigProcessBindingImpl.OnClickListenerImpl()) : mModelOnClickPreviewAndroidViewViewOnClickListener).setValue(Model));
                    // read (Model::onStopTrackingTouch)
                        modelOnStopTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStopTrackingTouchValue = (((mModelOnStopTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStopTrackingTouch == null) ? (mModelOnStopTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStopTrackingTouch = new ActivityConfigProcessBindingImpl.OnStopTrackingTouchImpl()) : mModelOnStopTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStopTrackingTouch).setValue(Model));
                    // read (Model::onClickTopRight)
                        modelOnClickTopRightAndroidViewViewOnClickListenerValue = (((mModelOnClickTopRightAndroidViewViewOnClickListener == null) ? (mModelOnClickTopRightAndroidViewViewOnClickListener = new ActivityConfigProcessBindingImpl.OnClickListenerImpl1()) : mModelOnClickTopRightAndroidViewViewOnClickListener).setValue(Model));
                    // read (Model::onStartTrackingTouch)
                        modelOnStartTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStartTrackingTouchValue = (((mModelOnStartTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStartTrackingTouch == null) ? (mModelOnStartTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStartTrackingTouch = new ActivityConfigProcessBindingImpl.OnStartTrackingTouchImpl()) : mModelOnStartTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStartTrackingTouch).setValue(Model));
            }
            // The icon is reloaded through AppCompatResources with the button's context: ic_pause
            // while previewing, and ic_play otherwise or when the model or field is null.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (Model != null) {
                        // read Model.isPreviewing
                        modelIsPreviewing = Model.isPreviewing;
                    }
                    updateRegistration(1, modelIsPreviewing);

                    if (modelIsPreviewing != null) {
                        // read Model.isPreviewing.get()
                        modelIsPreviewingBoolean0 = modelIsPreviewing.get();
                    }
                if((dirtyFlags & 0x182L) != 0) {
                    if(modelIsPreviewingBoolean0) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    // read Model.isPreviewing ? @drawable/ic_pause : @drawable/ic_play
                        modelIsPreviewingModelIsPreviewingDrawableDrawableImageViewAndroidAttrSrcModelIsPreviewingBoolean0R_drawableIc_pauseModelIsPreviewingBoolean1R_drawableIc_play = ((modelIsPreviewingBoolean0) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnPreviewPlay.getContext(), R.drawable.ic_pause)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnPreviewPlay.getContext(), R.drawable.ic_play)));
            }
            // The end-time text is read here and only written to endTime after all reads finish; a
            // null model or field yields null text.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (Model != null) {
                        // read Model.endTime
                        modelEndTime = Model.endTime;
                    }
                    updateRegistration(2, modelEndTime);

                    if (modelEndTime != null) {
                        // read Model.endTime.get()
                        modelEndTimeGet = modelEndTime.get();
                    }
            }
            // Max and progress are read in separate blocks, so a progress tick (0x10) does not
            // re-read the max.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (Model != null) {
                        // read Model.previewProgressMax
                        modelPreviewProgressMaxField = Model.previewProgressMax;
                    }
                    updateRegistration(3, modelPreviewProgressMaxField);

                    if (modelPreviewProgressMaxField != null) {
                        // read Model.previewProgressMax.get()
                        modelPreviewProgressMax = modelPreviewProgressMaxField.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (Model != null) {
                        // read Model.previewProgress
                        modelPreviewProgressField = Model.previewProgress;
                    }
                    updateRegistration(4, modelPreviewProgressField);

                    if (modelPreviewProgressField != null) {
                        // read Model.previewProgress.get()
                        modelPreviewProgress = modelPreviewProgressField.get();
                    }
            }
            // Worked case: setting isFragmentAdd to true marks 0x20, which mask 0x1a0 catches.
            // That gives constraintLayout GONE, the progress bar VISIBLE, linearLayout1 INVISIBLE
            // and a top margin from preview_margin_top_none. False gives VISIBLE, INVISIBLE,
            // VISIBLE and preview_margin_top_normal.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (Model != null) {
                        // read Model.isFragmentAdd
                        modelIsFragmentAdd = Model.isFragmentAdd;
                    }
                    updateRegistration(5, modelIsFragmentAdd);

                    if (modelIsFragmentAdd != null) {
                        // read Model.isFragmentAdd.get()
                        modelIsFragmentAddBoolean0 = modelIsFragmentAdd.get();
                    }
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(modelIsFragmentAddBoolean0) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // read Model.isFragmentAdd ? @dimen/preview_margin_top_none : @dimen/preview_margin_top_normal
                        modelIsFragmentAddFrameLayout1AndroidDimenPreview_margin_topModelIsFragmentAddFrameLayout1AndroidDimenPreviewMargin0 = frameLayout1.getResources().getDimension(((modelIsFragmentAddBoolean0) ? (R.dimen.preview_margin_top_none) : (R.dimen.preview_margin_top_normal)));
                    // read Model.isFragmentAdd ? View.GONE : View.VISIBLE
                        constraintLayoutVisibility = ((modelIsFragmentAddBoolean0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read Model.isFragmentAdd ? View.VISIBLE : View.INVISIBLE
                        progressBarVisibility = ((modelIsFragmentAddBoolean0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    // read Model.isFragmentAdd ? View.INVISIBLE : View.VISIBLE
                        linearLayoutVisibility = ((modelIsFragmentAddBoolean0) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // The current-time text follows the same read pattern as endTime, using slot 6 and bit
            // 0x40.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (Model != null) {
                        // read Model.currentTime
                        modelCurrentTime = Model.currentTime;
                    }
                    updateRegistration(6, modelCurrentTime);

                    if (modelCurrentTime != null) {
                        // read Model.currentTime.get()
                        modelCurrentTimeGet = modelCurrentTime.get();
                    }
            }

        }
        // batch finished
        if ((dirtyFlags & 0x1a0L) != 0) {

            // The four views tied to isFragmentAdd are updated together. The margin goes through
            // the project's DataBindingAdapter.setTopMargin with a pixel value from getDimension.
            this.constraintLayout.setVisibility(constraintLayoutVisibility);
            com.baidu.cloud.mediaproc.sample.widget.DataBindingAdapter.setTopMargin(this.frameLayout1, modelIsFragmentAddFrameLayout1AndroidDimenPreview_margin_topModelIsFragmentAddFrameLayout1AndroidDimenPreviewMargin0);
            this.linearLayout1.setVisibility(linearLayoutVisibility);
            this.mboundView6.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // A null listener value here removes the click handler set by an earlier pass.
            this.btnPreviewPlay.setOnClickListener(modelOnClickPreviewAndroidViewViewOnClickListenerValue);
            // Only touch start and touch stop reach the model. The progress-changed and inverse
            // listeners are null, so dragging the seek bar does not write back into
            // previewProgress.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.itemVideoSeek, modelOnStartTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStartTrackingTouchValue, modelOnStopTrackingTouchAndroidxDatabindingAdaptersSeekBarBindingAdapterOnStopTrackingTouchValue, (SeekBarBindingAdapter.OnProgressChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.mboundView2.setOnClickListener(modelOnClickTopRightAndroidViewViewOnClickListenerValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // ImageViewBindingAdapter sets the drawable chosen above, so the button toggles
            // between pause and play as isPreviewing changes.
            ImageViewBindingAdapter.setImageDrawable(this.btnPreviewPlay, modelIsPreviewingModelIsPreviewingDrawableDrawableImageViewAndroidAttrSrcModelIsPreviewingBoolean0R_drawableIc_pauseModelIsPreviewingBoolean1R_drawableIc_play);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // endTime and currentTime are written only when their own bit, the model bit or the
            // invalidate bit is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endTime, modelEndTimeGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTime, modelCurrentTimeGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The image is INVISIBLE during the preview step, so it keeps its layout space, and
            // VISIBLE otherwise.
            this.imageView.setVisibility(modelIsInPreviewStepImageViewAndroidVisibilityInt4ImageViewAndroidVisibilityInt0);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // Max is applied before progress, so when both change in one pass the new progress is
            // not clamped against the old max. For example, max 0 to 5000 with progress 0 to 3000
            // ends at 3000 instead of 0.
            this.itemVideoSeek.setMax(modelPreviewProgressMax);
            this.mboundView6.setMax(modelPreviewProgressMax);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // The seek bar is set through SeekBarBindingAdapter and the progress bar directly;
            // both show the same previewProgress value.
            SeekBarBindingAdapter.setProgress(this.itemVideoSeek, modelPreviewProgress);
            this.mboundView6.setProgress(modelPreviewProgress);
        }
    }
    // Listener Stub Implementations
    public static class OnStartTrackingTouchImpl implements SeekBarBindingAdapter.OnStartTrackingTouch{
        /**
         * Model that receives seek-bar touch-start events; it is replaced on each rebind with a
         * non-null model.
         */
        private ConfigProcessViewModel value;
        /**
         * Returns null for a null model so that no listener is installed, and this stub otherwise
         * so it can be passed straight to the setter.
         */
        public OnStartTrackingTouchImpl setValue(ConfigProcessViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onStartTrackingTouch(android.widget.SeekBar arg0) { 
            // Forwards the touch start to the model last passed to setValue.
            this.value.onStartTrackingTouch(arg0); 
        }
    }
    /**
     * Click stub installed on mboundView2; it forwards to the model's onClickTopRight.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ConfigProcessViewModel value;
        public OnClickListenerImpl1 setValue(ConfigProcessViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClickTopRight(arg0); 
        }
    }
    /**
     * Touch-stop stub installed on itemVideoSeek together with the touch-start stub.
     */
    public static class OnStopTrackingTouchImpl implements SeekBarBindingAdapter.OnStopTrackingTouch{
        private ConfigProcessViewModel value;
        public OnStopTrackingTouchImpl setValue(ConfigProcessViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onStopTrackingTouch(android.widget.SeekBar arg0) { 
            this.value.onStopTrackingTouch(arg0); 
        }
    }
    /**
     * Click stub installed on btnPreviewPlay; it forwards to the model's onClickPreview.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ConfigProcessViewModel value;
        public OnClickListenerImpl setValue(ConfigProcessViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            this.value.onClickPreview(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
