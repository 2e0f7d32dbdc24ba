/*
 * Declares the view handles of the short-video layout and the static factories that build a
 * binding for R.layout.activity_shortvideo. There is no bindable variable, so callers only use the
 * six final view fields after inflate or bind. Each factory without a component argument forwards
 * to a deprecated overload with DataBindingUtil's default component, and that overload calls
 * ViewDataBinding with this layout id.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.R;

public abstract class ActivityShortvideoBinding extends ViewDataBinding {
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout activityMain;
    @NonNull
    public final android.widget.LinearLayout designBottomSheet;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.TextView toolbarTitle;
    @NonNull
    public final android.widget.FrameLayout videoHolder;

    /**
     * Called by the concrete binding, which must pass the views in this parameter order;
     * _localFieldCount goes straight to ViewDataBinding.
     */
    protected ActivityShortvideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.coordinatorlayout.widget.CoordinatorLayout activityMain, android.widget.LinearLayout designBottomSheet, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, android.widget.TextView toolbarTitle, android.widget.FrameLayout videoHolder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityMain = activityMain;
        this.designBottomSheet = designBottomSheet;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbarTitle = toolbarTitle;
        this.videoHolder = videoHolder;
    }
    @NonNull
    public static ActivityShortvideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new tree is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityShortvideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument types the result that inflateInternal returns for this
        // layout.
        return ViewDataBinding.<ActivityShortvideoBinding>inflateInternal(inflater, R.layout.activity_shortvideo, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityShortvideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityShortvideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching, so the caller places the returned root view itself.
        return ViewDataBinding.<ActivityShortvideoBinding>inflateInternal(inflater, R.layout.activity_shortvideo, null, false, component);
    }
    public static ActivityShortvideoBinding bind(@NonNull View view) {
        // For a view tree that is already inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityShortvideoBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding created for the view, and the cast assumes it is of
        // this type.
        return (ActivityShortvideoBinding)bind(component, view, R.layout.activity_shortvideo);
    }
}
