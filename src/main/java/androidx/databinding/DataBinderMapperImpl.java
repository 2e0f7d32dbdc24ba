package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil creates by this name: the app's own layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melberix.ewalker.DataBinderMapperImpl());
  }
}
