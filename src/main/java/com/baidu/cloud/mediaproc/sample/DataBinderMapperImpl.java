/*
 * Maps layout resource ids to generated view-binding classes for data binding. A resource id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local index from 1 to 18. The root
 * view's tag is then checked against the expected "layout/<name>_0" string before the matching
 * BindingImpl is built. getLayoutId goes the other way, from tag string to resource id, and
 * convertBrIdToString turns BR ids into variable names. collectDependencies adds the base-adapters
 * mapper as a further mapper.
 */
package com.baidu.cloud.mediaproc.sample;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.cloud.mediaproc.sample.databinding.ActivityCaptureBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.ActivityConfigProcessBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.ActivityContestEntranceBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.ActivityPreviewBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.ActivityShortvideoBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.DialogBaseTuneBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.DialogBaseTuneProcessBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.DialogBeautyFaceBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.DialogBeautyFaceProcessBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.DialogCustomFilterBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.ItemMusicListBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.ItemVideoListBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.LayoutFilterProcessBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.LayoutMusicBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.LayoutMusicChooseBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.LayoutMusicChooseProcessBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.LayoutMusicTuneBindingImpl;
import com.baidu.cloud.mediaproc.sample.databinding.LayoutMusicTuneProcessBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYCAPTURE = 1;

  private static final int LAYOUT_ACTIVITYCONFIGPROCESS = 2;

  private static final int LAYOUT_ACTIVITYCONTESTENTRANCE = 3;

  private static final int LAYOUT_ACTIVITYPREVIEW = 4;

  private static final int LAYOUT_ACTIVITYSHORTVIDEO = 5;

  private static final int LAYOUT_DIALOGBASETUNE = 6;

  private static final int LAYOUT_DIALOGBASETUNEPROCESS = 7;

  private static final int LAYOUT_DIALOGBEAUTYFACE = 8;

  private static final int LAYOUT_DIALOGBEAUTYFACEPROCESS = 9;

  private static final int LAYOUT_DIALOGCUSTOMFILTER = 10;

  private static final int LAYOUT_ITEMMUSICLIST = 11;

  private static final int LAYOUT_ITEMVIDEOLIST = 12;

  private static final int LAYOUT_LAYOUTFILTERPROCESS = 13;

  private static final int LAYOUT_LAYOUTMUSIC = 14;

  private static final int LAYOUT_LAYOUTMUSICCHOOSE = 15;

  private static final int LAYOUT_LAYOUTMUSICCHOOSEPROCESS = 16;

  private static final int LAYOUT_LAYOUTMUSICTUNE = 17;

  private static final int LAYOUT_LAYOUTMUSICTUNEPROCESS = 18;

  /**
   * The capacity of 18 matches the 18 entries put in the static block, so the array does not grow
   * while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Each R.layout id maps to its local index. These same indexes select the switch case in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_capture, LAYOUT_ACTIVITYCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_config_process, LAYOUT_ACTIVITYCONFIGPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contest_entrance, LAYOUT_ACTIVITYCONTESTENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview, LAYOUT_ACTIVITYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shortvideo, LAYOUT_ACTIVITYSHORTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_base_tune, LAYOUT_DIALOGBASETUNE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_base_tune_process, LAYOUT_DIALOGBASETUNEPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_beauty_face, LAYOUT_DIALOGBEAUTYFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_beauty_face_process, LAYOUT_DIALOGBEAUTYFACEPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom_filter, LAYOUT_DIALOGCUSTOMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_music_list, LAYOUT_ITEMMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_list, LAYOUT_ITEMVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_filter_process, LAYOUT_LAYOUTFILTERPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_music, LAYOUT_LAYOUTMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_music_choose, LAYOUT_LAYOUTMUSICCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_music_choose_process, LAYOUT_LAYOUTMUSICCHOOSEPROCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_music_tune, LAYOUT_LAYOUTMUSICTUNE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_music_tune_process, LAYOUT_LAYOUTMUSICTUNEPROCESS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id yields 0, skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Binding identifies the layout through the root view's tag. A known layout with an untagged
      // root throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same rule: an exact tag match builds the binding, and any other tag
      // throws IllegalArgumentException quoting the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCAPTURE: {
          // equals is called on the literal, so a non-String tag simply fails the match and throws
          // below.
          if("layout/activity_capture_0".equals(tag)) {
            return new ActivityCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONFIGPROCESS: {
          if("layout/activity_config_process_0".equals(tag)) {
            return new ActivityConfigProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_config_process is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTESTENTRANCE: {
          if("layout/activity_contest_entrance_0".equals(tag)) {
            return new ActivityContestEntranceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contest_entrance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEW: {
          if("layout/activity_preview_0".equals(tag)) {
            return new ActivityPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview is invalid. Received: " + tag);
        }
        // The binding class is chosen by the local index alone. The tag only decides between
        // building it and throwing.
        case  LAYOUT_ACTIVITYSHORTVIDEO: {
          if("layout/activity_shortvideo_0".equals(tag)) {
            return new ActivityShortvideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shortvideo is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBASETUNE: {
          if("layout/dialog_base_tune_0".equals(tag)) {
            return new DialogBaseTuneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_base_tune is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBASETUNEPROCESS: {
          if("layout/dialog_base_tune_process_0".equals(tag)) {
            return new DialogBaseTuneProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_base_tune_process is invalid. Received: " + tag);
        }
        // Dialog layouts are handled exactly like activity layouts: the same tag form and the same
        // exception when it differs.
        case  LAYOUT_DIALOGBEAUTYFACE: {
          if("layout/dialog_beauty_face_0".equals(tag)) {
            return new DialogBeautyFaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_beauty_face is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBEAUTYFACEPROCESS: {
          if("layout/dialog_beauty_face_process_0".equals(tag)) {
            return new DialogBeautyFaceProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_beauty_face_process is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOMFILTER: {
          if("layout/dialog_custom_filter_0".equals(tag)) {
            return new DialogCustomFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom_filter is invalid. Received: " + tag);
        }
        // List item layouts go through the same check, so every inflated item view must still
        // carry its layout tag.
        case  LAYOUT_ITEMMUSICLIST: {
          if("layout/item_music_list_0".equals(tag)) {
            return new ItemMusicListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_music_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOLIST: {
          if("layout/item_video_list_0".equals(tag)) {
            return new ItemVideoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFILTERPROCESS: {
          if("layout/layout_filter_process_0".equals(tag)) {
            return new LayoutFilterProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_filter_process is invalid. Received: " + tag);
        }
        // For example, a view inflated from layout_music whose tag reads
        // "layout/layout_music_choose_0" throws here rather than getting the wrong binding.
        case  LAYOUT_LAYOUTMUSIC: {
          if("layout/layout_music_0".equals(tag)) {
            return new LayoutMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMUSICCHOOSE: {
          if("layout/layout_music_choose_0".equals(tag)) {
            return new LayoutMusicChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMUSICCHOOSEPROCESS: {
          if("layout/layout_music_choose_process_0".equals(tag)) {
            return new LayoutMusicChooseProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music_choose_process is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMUSICTUNE: {
          if("layout/layout_music_tune_0".equals(tag)) {
            return new LayoutMusicTuneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music_tune is invalid. Received: " + tag);
        }
        // This is the last of the 18 indexes. There is no default case, though every value in the
        // lookup table has a matching case.
        case  LAYOUT_LAYOUTMUSICTUNEPROCESS: {
          if("layout/layout_music_tune_process_0".equals(tag)) {
            return new LayoutMusicTuneProcessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music_tune_process is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout, only the first view's tag is checked for presence. Every path of this
    // method returns null, so no binding is built from a view array.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if(tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The boxed value is unboxed only when it exists. Missing tags give 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id not put in InnerBrLookup, so callers must allow a
    // null name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The fully qualified name is needed because the dependency's class has the same simple name
    // as this class.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This is a nested holder, so its table is built on the first call to convertBrIdToString rather
   * than when the mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys are BR constants and values are their variable names. Each put below must match the
     * value in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "choose");
      sKeys.put(2, "isSeeking");
      sKeys.put(3, "model");
      sKeys.put(4, "onParamsChange");
      sKeys.put(5, "onResolutionChose");
      sKeys.put(6, "onStopTrackingTouch");
      sKeys.put(7, "onTimeChose");
      sKeys.put(8, "paramMap");
      sKeys.put(9, "progressMap");
      sKeys.put(10, "startTrackingTouch");
    }
  }

  /**
   * This holder is filled on the first getLayoutId call. It is the reverse of the tag checks in
   * getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Keys are the same tag strings that getDataBinder compares against, so a tag that resolves
      // here also binds there.
      sKeys.put("layout/activity_capture_0", R.layout.activity_capture);
      sKeys.put("layout/activity_config_process_0", R.layout.activity_config_process);
      sKeys.put("layout/activity_contest_entrance_0", R.layout.activity_contest_entrance);
      sKeys.put("layout/activity_preview_0", R.layout.activity_preview);
      sKeys.put("layout/activity_shortvideo_0", R.layout.activity_shortvideo);
      sKeys.put("layout/dialog_base_tune_0", R.layout.dialog_base_tune);
      sKeys.put("layout/dialog_base_tune_process_0", R.layout.dialog_base_tune_process);
      sKeys.put("layout/dialog_beauty_face_0", R.layout.dialog_beauty_face);
      sKeys.put("layout/dialog_beauty_face_process_0", R.layout.dialog_beauty_face_process);
      sKeys.put("layout/dialog_custom_filter_0", R.layout.dialog_custom_filter);
      sKeys.put("layout/item_music_list_0", R.layout.item_music_list);
      sKeys.put("layout/item_video_list_0", R.layout.item_video_list);
      sKeys.put("layout/layout_filter_process_0", R.layout.layout_filter_process);
      sKeys.put("layout/layout_music_0", R.layout.layout_music);
      sKeys.put("layout/layout_music_choose_0", R.layout.layout_music_choose);
      sKeys.put("layout/layout_music_choose_process_0", R.layout.layout_music_choose_process);
      sKeys.put("layout/layout_music_tune_0", R.layout.layout_music_tune);
      sKeys.put("layout/layout_music_tune_process_0", R.layout.layout_music_tune_process);
    }
  }
}
