/*
 * Binds a CaptureViewModel to the capture screen by tracking what changed in a bit set and
 * applying only the affected view updates on the next rebind. setModel and the observable
 * callbacks only set bits in mDirtyFlags and request a rebind, and executeBindings later reads and
 * clears those bits, reads the model's observables, re-registers listeners on them and pushes
 * text, visibility and click listeners to the views. The model owns four observables: capturedTime
 * drives the text, isCapturing and isWaitingNextStep drive the finish button and text visibility,
 * and isFragmentAdd hides the capture button. Four small listener classes hold the current model
 * and forward clicks to it.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.cloud.mediaproc.sample.BR;
import com.baidu.cloud.mediaproc.sample.R;

public class ActivityCaptureBindingImpl extends ActivityCaptureBinding {

  /**
   * No included layouts, so mapBindings has only the id table below to go by.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to slots in the bindings array: slots 6 to 10 are filled from these ids, while
   * slots 0 to 5 hold the views the constructor reads and then untags.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.activity_capture, 6);
    sViewsWithIds.put(R.id.surfaceView, 7);
    sViewsWithIds.put(R.id.relativeLayout, 8);
    sViewsWithIds.put(R.id.design_bottom_sheet, 9);
    sViewsWithIds.put(R.id.frameLayout, 10);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.widget.ImageView mboundView2;
  @NonNull
  private final android.widget.ImageButton mboundView5;
  // variables
  private OnClickListenerImpl mModelOnClickCancelAndroidViewViewOnClickListener;
  private OnClickListenerImpl1 mModelOnClickCaptureAndroidViewViewOnClickListener;
  private OnClickListenerImpl2 mModelOnClickFinishAndroidViewViewOnClickListener;
  private OnClickListenerImpl3 mModelOnClickChangeAndroidViewViewOnClickListener;

  /**
   * mapBindings scans the tree under root into an 11-slot array, the size matching the highest
   * slot index, 10, plus one.
   */
  public ActivityCaptureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ActivityCaptureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 is the number of observable slots used by updateRegistration, ids 0 to 3, and each
    // bindings index here must agree with the slot numbers above.
    super(bindingComponent, root, 4
        , (android.widget.RelativeLayout) bindings[6]
        , (com.baidu.cloud.mediaproc.sample.widget.CaptureProgressView) bindings[3]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.RelativeLayout) bindings[8]
        , (android.view.SurfaceView) bindings[7]
        , (android.widget.TextView) bindings[4]
        );
    // Tags used to locate these views during mapping are cleared so they no longer mark the views
    // for binding.
    this.btnCapture.setTag(null);
    this.ivScreenChange.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.ImageView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView5 = (android.widget.ImageButton) bindings[5];
    this.mboundView5.setTag(null);
    this.textView.setTag(null);
    // setRootTag links the root view to this binding so a later bind(view) on the same root can
    // find it, and invalidateAll then schedules the first full bind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs: bit 0x20 alone matches every mask in executeBindings (all
        // include 0x20), so the next pass recomputes every view.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the 0x20 left by the constructor, means a bind has not run yet.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.model == variableId) {
      setModel((com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Only stores the model and sets bit 0x10; the old model's observables are swapped for the new
   * ones by updateRegistration during executeBindings, not here.
   */
  public void setModel(@Nullable com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModelCapturedTime((androidx.databinding.ObservableFloat) object, fieldId);
      case 1 :
        return onChangeModelIsWaitingNextStep((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeModelIsCapturing((androidx.databinding.ObservableBoolean) object, fieldId);
      case 3 :
        return onChangeModelIsFragmentAdd((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModelCapturedTime(androidx.databinding.ObservableFloat ModelCapturedTime, int fieldId) {
    // Only a whole-value change, BR._all, marks the field dirty; any other fieldId is ignored and
    // returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelIsWaitingNextStep(androidx.databinding.ObservableBoolean ModelIsWaitingNextStep, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelIsCapturing(androidx.databinding.ObservableBoolean ModelIsCapturing, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelIsFragmentAdd(androidx.databinding.ObservableBoolean ModelIsFragmentAdd, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock so a change arriving mid-bind sets fresh bits
    // and causes another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean modelIsWaitingNextStepGet = false;
    java.lang.String modelCapturedTimeResourcesGetString = null;
    boolean modelIsCapturingGet = false;
    com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel model = mModel;
    boolean modelIsFragmentAddGet = false;
    androidx.databinding.ObservableFloat modelCapturedTime = null;
    int modelIsWaitingNextStepViewINVISIBLEViewVISIBLE = 0;
    float modelCapturedTimeGet = 0;
    int modelIsFragmentAddViewINVISIBLEViewVISIBLE = 0;
    androidx.databinding.ObservableBoolean modelIsWaitingNextStep = null;
    int modelIsCapturingViewVISIBLEViewINVISIBLE = 0;
    int modelIsCapturingModelIsWaitingNextStepViewINVISIBLE = 0;
    androidx.databinding.ObservableBoolean modelIsCapturing = null;
    androidx.databinding.ObservableBoolean modelIsFragmentAdd = null;
    OnClickListenerImpl modelOnClickCancelAndroidViewViewOnClickListener = null;
    OnClickListenerImpl1 modelOnClickCaptureAndroidViewViewOnClickListener = null;
    OnClickListenerImpl2 modelOnClickFinishAndroidViewViewOnClickListener = null;
    OnClickListenerImpl3 modelOnClickChangeAndroidViewViewOnClickListener = null;

    // 0x3f covers flags 0 to 5, meaning any observable, the model, or a full invalidate changed.
    if ((dirtyFlags & 0x3fL) != 0) {


      // 0x31 is capturedTime, model or full invalidate; with a null model the time stays 0 and the
      // text is still formatted, for example with 0.0.
      if ((dirtyFlags & 0x31L) != 0) {

        if (model != null) {
          // read model.capturedTime
          modelCapturedTime = model.capturedTime;
        }
        // Moves slot 0's listener to the current capturedTime object, or removes it when that is
        // null.
        updateRegistration(0, modelCapturedTime);


        if(modelCapturedTime != null) {
          // read model.capturedTime.get()
          modelCapturedTimeGet = modelCapturedTime.get();
        }
        // read @string/capturedTimeFormat( model.capturedTime.get() )
        modelCapturedTimeResourcesGetString = textView.getResources().getString(R.string.capturedTimeFormat, modelCapturedTimeGet);
      }
      // Listeners depend only on the model reference, so only a model change or full invalidate
      // (0x30) rebuilds them; with a null model all four stay null.
      if ((dirtyFlags & 0x30L) != 0) {

            if (model != null) {
              // read model::onClickCancel
              modelOnClickCancelAndroidViewViewOnClickListener = (((mModelOnClickCancelAndroidViewViewOnClickListener == null) ? (mModelOnClickCancelAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnClickCancelAndroidViewViewOnClickListener).setValue(model));
              // read model::onClickCapture
              modelOnClickCaptureAndroidViewViewOnClickListener = (((mModelOnClickCaptureAndroidViewViewOnClickListener == null) ? (mModelOnClickCaptureAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnClickCaptureAndroidViewViewOnClickListener).setValue(model));
              // read model::onClickFinish
              modelOnClickFinishAndroidViewViewOnClickListener = (((mModelOnClickFinishAndroidViewViewOnClickListener == null) ? (mModelOnClickFinishAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelOnClickFinishAndroidViewViewOnClickListener).setValue(model));
              // read model::onClickChange
              modelOnClickChangeAndroidViewViewOnClickListener = (((mModelOnClickChangeAndroidViewViewOnClickListener == null) ? (mModelOnClickChangeAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mModelOnClickChangeAndroidViewViewOnClickListener).setValue(model));
        }
      }
      // 0x36 adds isWaitingNextStep (0x2) to the isCapturing mask, because the finish button
      // depends on both values.
      if ((dirtyFlags & 0x36L) != 0) {

        if (model != null) {
          // read model.isCapturing
          modelIsCapturing = model.isCapturing;
        }
        updateRegistration(2, modelIsCapturing);


        if(modelIsCapturing != null) {
          // read model.isCapturing.get()
          modelIsCapturingGet = modelIsCapturing.get();
        }
        // Setting 0x80 when capturing makes the isWaitingNextStep block below run; for example a
        // lone 0x2 change while capturing gives 0x2, then 0x82, then the waiting value is read.
        if((dirtyFlags & 0x36L) != 0) {
          if(modelIsCapturingGet) {
              dirtyFlags |= 0x80L;
          }
          else {
              dirtyFlags |= 0x40L;
          }
        }
        // The text view visibility uses the narrower 0x34 mask, so a waiting-only change skips
        // recomputing it.
        if((dirtyFlags & 0x34L) != 0) {
          if(modelIsCapturingGet) {
              dirtyFlags |= 0x800L;
          }
          else {
              dirtyFlags |= 0x400L;
          }
            // read model.isCapturing.get() ? View.VISIBLE : View.INVISIBLE
            modelIsCapturingViewVISIBLEViewINVISIBLE = ((modelIsCapturingGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
      }
      if ((dirtyFlags & 0x38L) != 0) {

        if (model != null) {
          // read model.isFragmentAdd
          modelIsFragmentAdd = model.isFragmentAdd;
        }
        updateRegistration(3, modelIsFragmentAdd);


        if(modelIsFragmentAdd != null) {
          // read model.isFragmentAdd.get()
          modelIsFragmentAddGet = modelIsFragmentAdd.get();
        }
        // If isFragmentAdd is true, the capture button becomes INVISIBLE, otherwise VISIBLE.
        if((dirtyFlags & 0x38L) != 0) {
          if(modelIsFragmentAddGet) {
              dirtyFlags |= 0x200L;
          }
          else {
              dirtyFlags |= 0x100L;
          }
        }
            // read model.isFragmentAdd.get() ? View.INVISIBLE : View.VISIBLE
            modelIsFragmentAddViewINVISIBLEViewVISIBLE = ((modelIsFragmentAddGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
      }
    }
    // model.isWaitingNextStep is only read while capturing
    if ((dirtyFlags & 0x80L) != 0) {

        if (model != null) {
          // read model.isWaitingNextStep
          modelIsWaitingNextStep = model.isWaitingNextStep;
        }
        // When not capturing, this block is skipped and slot 1's registration is left as it was on
        // the last pass that read it.
        updateRegistration(1, modelIsWaitingNextStep);


        if(modelIsWaitingNextStep != null) {
          // read model.isWaitingNextStep.get()
          modelIsWaitingNextStepGet = modelIsWaitingNextStep.get();
        }
        if((dirtyFlags & 0x80L) != 0) {
          if(modelIsWaitingNextStepGet) {
              dirtyFlags |= 0x2000L;
          }
          else {
              dirtyFlags |= 0x1000L;
          }
        }
            // read model.isWaitingNextStep.get() ? View.INVISIBLE : View.VISIBLE
            modelIsWaitingNextStepViewINVISIBLEViewVISIBLE = ((modelIsWaitingNextStepGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
    }

    // Capturing and not waiting gives VISIBLE; capturing and waiting gives INVISIBLE; not
    // capturing gives INVISIBLE, with the waiting value unused and still 0.
    if ((dirtyFlags & 0x36L) != 0) {
            // read model.isCapturing.get() ? (model.isWaitingNextStep.get() ? View.INVISIBLE : View.VISIBLE) : View.INVISIBLE
            modelIsCapturingModelIsWaitingNextStepViewINVISIBLE = ((modelIsCapturingGet) ? (modelIsWaitingNextStepViewINVISIBLEViewVISIBLE) : (android.view.View.INVISIBLE));
    }
    if ((dirtyFlags & 0x30L) != 0) {

      // A null listener, from a null model, clears click handling on all four views.
      this.btnCapture.setOnClickListener(modelOnClickCaptureAndroidViewViewOnClickListener);
      this.ivScreenChange.setOnClickListener(modelOnClickChangeAndroidViewViewOnClickListener);
      this.mboundView2.setOnClickListener(modelOnClickCancelAndroidViewViewOnClickListener);
      this.mboundView5.setOnClickListener(modelOnClickFinishAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x38L) != 0) {

      this.btnCapture.setVisibility(modelIsFragmentAddViewINVISIBLEViewVISIBLE);
    }
    if ((dirtyFlags & 0x36L) != 0) {

      this.mboundView5.setVisibility(modelIsCapturingModelIsWaitingNextStepViewINVISIBLE);
    }
    if ((dirtyFlags & 0x31L) != 0) {

      // Text and its visibility are applied under separate masks, 0x31 and 0x34, so a time tick
      // does not touch visibility.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, modelCapturedTimeResourcesGetString);
    }
    if ((dirtyFlags & 0x34L) != 0) {

      this.textView.setVisibility(modelIsCapturingViewVISIBLEViewINVISIBLE);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel value;
    public OnClickListenerImpl setValue(com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // value is the model from the latest bind; after a model swap the same instance forwards to
      // the new model.
      this.value.onClickCancel(arg0);
    }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel value;
    public OnClickListenerImpl1 setValue(com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards capture clicks to the model's onClickCapture.
      this.value.onClickCapture(arg0);
    }
  }
  public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
    private com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel value;
    public OnClickListenerImpl2 setValue(com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards clicks on the finish button to the model's onClickFinish.
      this.value.onClickFinish(arg0);
    }
  }
  public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
    private com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel value;
    public OnClickListenerImpl3 setValue(com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.CaptureViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Forwards clicks on the screen-change image to the model's onClickChange.
      this.value.onClickChange(arg0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model.capturedTime
      flag 1 (0x2L): model.isWaitingNextStep
      flag 2 (0x4L): model.isCapturing
      flag 3 (0x8L): model.isFragmentAdd
      flag 4 (0x10L): model
      flag 5 (0x20L): null
      flag 6 (0x40L): model.isCapturing.get() false (finish button)
      flag 7 (0x80L): model.isCapturing.get() true (finish button)
      flag 8 (0x100L): model.isFragmentAdd.get() false
      flag 9 (0x200L): model.isFragmentAdd.get() true
      flag 10 (0x400L): model.isCapturing.get() false (text view)
      flag 11 (0x800L): model.isCapturing.get() true (text view)
      flag 12 (0x1000L): model.isWaitingNextStep.get() false
      flag 13 (0x2000L): model.isWaitingNextStep.get() true
  flag mapping end*/
}
