package androidx.databinding;

/**
 * Written by hand in place of the mapper data binding generates for an app: DataBindingUtil
 * creates it by this name, and it finds the app's layouts through co.tellenia.DataBinderMapperImpl
 * (and the libraries' ones through that mapper's dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new co.tellenia.DataBinderMapperImpl());
    }
}
