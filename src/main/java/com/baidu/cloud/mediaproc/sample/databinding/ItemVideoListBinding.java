/*
 * Gives typed access to the video list row layout: eight views covering the preview image, its
 * frame, a load button, an info area with avatar, title and likes, and a star, plus one bindable
 * VideoListViewModel. The inflate overloads pass R.layout.item_video_list to
 * ViewDataBinding.inflateInternal, with DataBindingUtil.getDefaultComponent() when no component is
 * given, and bind wraps an existing row view. setModel is abstract, so the subclass decides how a
 * new model is stored and what rebind it triggers.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.R;
import com.baidu.cloud.mediaproc.sample.ui.shortvideo.viewmodel.VideoListViewModel;

public abstract class ItemVideoListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemVideoAvatar;

  @NonNull
  public final FrameLayout itemVideoHolder;

  @NonNull
  public final RelativeLayout itemVideoInfo;

  @NonNull
  public final TextView itemVideoLikes;

  @NonNull
  public final ImageButton itemVideoLoad;

  @NonNull
  public final ImageView itemVideoPreviewImage;

  @NonNull
  public final ImageView itemVideoStar;

  @NonNull
  public final TextView itemVideoTitle;

  /**
   * Nullable, and getModel returns whatever the subclass last stored, which is null until setModel
   * is called.
   */
  @Bindable
  protected VideoListViewModel mModel;

  /**
   * The views arrive in alphabetical order of their field names; a subclass must pass them in
   * exactly this order, since the same types repeat and a swap would still compile.
   */
  protected ItemVideoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemVideoAvatar, FrameLayout itemVideoHolder, RelativeLayout itemVideoInfo,
      TextView itemVideoLikes, ImageButton itemVideoLoad, ImageView itemVideoPreviewImage,
      ImageView itemVideoStar, TextView itemVideoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemVideoAvatar = itemVideoAvatar;
    this.itemVideoHolder = itemVideoHolder;
    this.itemVideoInfo = itemVideoInfo;
    this.itemVideoLikes = itemVideoLikes;
    this.itemVideoLoad = itemVideoLoad;
    this.itemVideoPreviewImage = itemVideoPreviewImage;
    this.itemVideoStar = itemVideoStar;
    this.itemVideoTitle = itemVideoTitle;
  }

  public abstract void setModel(@Nullable VideoListViewModel model);

  @Nullable
  public VideoListViewModel getModel() {
    return mModel;
  }

  /**
   * attachToRoot decides whether the row is added to root; root may be null when attachToRoot is
   * false.
   */
  @NonNull
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVideoListBinding>inflateInternal(inflater, R.layout.item_video_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, through the null/false overload below.
   */
  @NonNull
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVideoListBinding>inflateInternal(inflater, R.layout.item_video_list, null, false, component);
  }

  /**
   * The cast in the overload below assumes the view was inflated from item_video_list.
   */
  public static ItemVideoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVideoListBinding)bind(component, view, R.layout.item_video_list);
  }
}
