package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: it merges the app's own mapper, which knows every bound
 * layout of kr.co.lanretra.monkeyvpn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new kr.co.lanretra.monkeyvpn.DataBinderMapperImpl());
  }
}
