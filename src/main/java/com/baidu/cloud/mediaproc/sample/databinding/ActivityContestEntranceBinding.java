/*
 * Abstract binding for the activity_contest_entrance layout. Its constructor stores ten views that
 * a concrete subclass resolves from the layout. The static inflate and bind methods create or
 * attach a binding through ViewDataBinding, using the default DataBindingComponent unless a
 * deprecated overload is given one. Every inflate path passes this layout id, and the result is
 * cast to this type.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityContestEntranceBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final Button btnPlay;
    @NonNull
    public final EditText etUrlHost;
    @NonNull
    public final EditText etUrlPlay;
    @NonNull
    public final TextInputLayout textInputLayout;
    @NonNull
    public final TextInputLayout textInputLayout1;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final Toolbar toolbar;
    protected ActivityContestEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appbar
        , Button btnPlay
        , EditText etUrlHost
        , EditText etUrlPlay
        , TextInputLayout textInputLayout
        , TextInputLayout textInputLayout1
        , TextView textView
        , TextView textView2
        , TextView textView3
        , Toolbar toolbar
    ) {
        // _localFieldCount goes to ViewDataBinding, where it sizes the table of observable
        // registrations for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.btnPlay = btnPlay;
        this.etUrlHost = etUrlHost;
        this.etUrlPlay = etUrlPlay;
        this.textInputLayout = textInputLayout;
        this.textInputLayout1 = textInputLayout1;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.toolbar = toolbar;
    }
    /**
     * Uses the default component. When attachToRoot is true, the inflated view is added to root,
     * as LayoutInflater does.
     */
    @NonNull
    public static ActivityContestEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityContestEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on inflateInternal building the binding class registered for this layout
        // id.
        return (ActivityContestEntranceBinding) ViewDataBinding.inflateInternal(inflater, com.baidu.cloud.mediaproc.sample.R.layout.activity_contest_entrance, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityContestEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the new root view is not attached anywhere and gets no
        // layout params from a container.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityContestEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityContestEntranceBinding) ViewDataBinding.inflateInternal(inflater, com.baidu.cloud.mediaproc.sample.R.layout.activity_contest_entrance, null, false, bindingComponent);
    }
    /**
     * Wraps a view that was already inflated from this layout, using the default component.
     */
    public static ActivityContestEntranceBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityContestEntranceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects which binding class is created for the view, and the result is
        // cast to this abstract type.
        return (ActivityContestEntranceBinding)bind(bindingComponent, view, com.baidu.cloud.mediaproc.sample.R.layout.activity_contest_entrance);
    }
}
