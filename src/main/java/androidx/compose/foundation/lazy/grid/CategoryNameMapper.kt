package androidx.compose.foundation.lazy.grid

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData

/** Shared implementation of several mappers, chosen by [variant]. */
class CategoryNameMapper(@JvmField val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // Variant 0 takes an Int, 1 a category config entry, and any higher variant a Char; other
        // argument types throw.
        val i = this.variant
        // Variants 0 and 2 and above (the former final return) were library code that the
        // shrinker merged into this class; the libraries run their own.
        return (obj as EntranceCategoryConfigListByGroupData.CategoryConfigList).category_name
    }
}
