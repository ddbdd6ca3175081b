package androidx.databinding;

/**
 * Stand-in of the mapper that the data binding build step generates for the app: it merges the
 * mappers of the modules that have binding layouts (only the account SDK's here), named by class
 * so that the runtime builds before the module's bindings do.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.renvozo.library.account.DataBinderMapperImpl");
    }
}
