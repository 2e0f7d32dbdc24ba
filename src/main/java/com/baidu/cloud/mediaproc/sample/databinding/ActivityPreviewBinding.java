/*
 * Declares the view handles and the PreviewViewModel variable of the preview layout, plus the
 * static factories that produce a binding for R.layout.activity_preview. Callers use inflate to
 * build a new view tree, or bind to attach to an existing one. Each factory without a component
 * argument forwards to a deprecated overload with DataBindingUtil's default component, and that
 * overload calls into ViewDataBinding with this layout id. The constructor only stores the fifteen
 * view references handed in by its subclass, so every field is final and set once.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.R;
import com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.PreviewViewModel;

public abstract class ActivityPreviewBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout activityConfigProcess;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    public final android.widget.RadioButton dialogTimeRb1;
    @NonNull
    public final android.widget.RadioButton dialogTimeRb2;
    @NonNull
    public final android.widget.RadioButton dialogTimeRb3;
    @NonNull
    public final android.widget.RadioButton dialogTimeRb4;
    @NonNull
    public final android.widget.FrameLayout frameLayout;
    @NonNull
    public final android.widget.FrameLayout frameLayout4;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideLine;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.view.SurfaceView surfaceView;
    @NonNull
    public final android.view.View view;
    @NonNull
    public final android.view.View view1;
    @NonNull
    public final android.widget.ProgressBar viewProcessProgress;
    /**
     * Holds the current view model. ActivityPreviewBindingImpl assigns it in setModel; it stays
     * null until then.
     */
    @Bindable
    protected PreviewViewModel mModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding as the number of observable slots the
     * subclass registers. The views arrive positionally, so a subclass must pass them in exactly
     * this parameter order.
     */
    protected ActivityPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout activityConfigProcess, androidx.constraintlayout.widget.ConstraintLayout constraintLayout, android.widget.RadioButton dialogTimeRb1, android.widget.RadioButton dialogTimeRb2, android.widget.RadioButton dialogTimeRb3, android.widget.RadioButton dialogTimeRb4, android.widget.FrameLayout frameLayout, android.widget.FrameLayout frameLayout4, androidx.constraintlayout.widget.Guideline guideLine, android.widget.ImageView imageView, androidx.recyclerview.widget.RecyclerView recyclerView, android.view.SurfaceView surfaceView, android.view.View view, android.view.View view1, android.widget.ProgressBar viewProcessProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityConfigProcess = activityConfigProcess;
        this.constraintLayout = constraintLayout;
        this.dialogTimeRb1 = dialogTimeRb1;
        this.dialogTimeRb2 = dialogTimeRb2;
        this.dialogTimeRb3 = dialogTimeRb3;
        this.dialogTimeRb4 = dialogTimeRb4;
        this.frameLayout = frameLayout;
        this.frameLayout4 = frameLayout4;
        this.guideLine = guideLine;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.surfaceView = surfaceView;
        this.view = view;
        this.view1 = view1;
        this.viewProcessProgress = viewProcessProgress;
    }
    /**
     * ActivityPreviewBindingImpl implements this by storing the model, setting its dirty bit and
     * requesting a rebind.
     */
    public abstract void setModel(@Nullable PreviewViewModel model);
    /**
     * Returns the stored reference as is, with no copy and no null check.
     */
    @Nullable
    public PreviewViewModel getModel() {
        return mModel;
    }
    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated tree is added to root, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_preview and returns the binding for it, typed by the
        // explicit type argument.
        return ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, like the three-argument overload.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false yields a tree that no parent holds, so the caller
        // must place the returned root itself.
        return ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, null, false, component);
    }
    public static ActivityPreviewBinding bind(@NonNull View view) {
        // For a view tree that already exists, for example one set as content elsewhere, bound
        // with the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPreviewBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding is built for the view. The result is cast to this
        // type.
        return (ActivityPreviewBinding)bind(component, view, R.layout.activity_preview);
    }
}
