/*
 * Stands in for androidx.databinding.DataBinderMapperImpl, the root mapper that the data-binding
 * compiler generates in each app and that the served runtime's DataBindingUtil loads: it merges the
 * app's own mapper, com.valsalix.credit.DataBinderMapperImpl, which lists its dependencies' mappers.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valsalix.credit.DataBinderMapperImpl());
  }
}
