/*
 * Gives typed access to the music list row layout: an image view, a name label and one bindable
 * ObservableBoolean, choose. The inflate overloads pass R.layout.item_music_list to
 * ViewDataBinding.inflateInternal, with the default component when none is given, and bind wraps
 * an existing row view. setChoose is abstract, so the subclass decides how a new flag is observed
 * and shown.
 */
package com.baidu.cloud.mediaproc.sample.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.R;

public abstract class ItemMusicListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView itemMusicName;

  /**
   * The subclass uses the flag to show or hide a marker view in the row; a null flag counts as
   * false.
   */
  @Bindable
  protected ObservableBoolean mChoose;

  /**
   * The subclass passes 1 for _localFieldCount, the slot used to observe mChoose.
   */
  protected ItemMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView itemMusicName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.itemMusicName = itemMusicName;
  }

  public abstract void setChoose(@Nullable ObservableBoolean choose);

  @Nullable
  public ObservableBoolean getChoose() {
    return mChoose;
  }

  /**
   * attachToRoot decides whether the row is added to root; for list rows root is usually the
   * parent with false.
   */
  @NonNull
  public static ItemMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMusicListBinding>inflateInternal(inflater, R.layout.item_music_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMusicListBinding>inflateInternal(inflater, R.layout.item_music_list, null, false, component);
  }

  /**
   * The cast in the overload below assumes the view was inflated from this layout.
   */
  public static ItemMusicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMusicListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMusicListBinding)bind(component, view, R.layout.item_music_list);
  }
}
