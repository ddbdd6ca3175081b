package androidx.compose.foundation.lazy.grid

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import kotlin.time.InstantKt

/** Shared implementation of several mappers, chosen by [variant]. */
class CategoryNameMapper(@JvmField val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // Variant 0 takes an Int, 1 a category config entry, and any higher variant a Char; other
        // argument types throw.
        val i = this.variant
        if (i == 0) {
            return LazyGridStateKt.d(obj as Int?)
        }
        if (i == 1) {
            return (obj as EntranceCategoryConfigListByGroupData.CategoryConfigList).category_name
        }
        return InstantKt.a(obj as Char?)
    }
}
