/*
 * Function chosen by variant: 0 forwards the captured strategy and a list to
 * LazyGridState.Companion.c, 1 forwards the captured string and semantics receiver to SliderKt.k,
 * and any other adds the argument to the captured set.
 */
package androidx.compose.foundation.lazy.grid

import androidx.compose.material3.SliderKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Shared implementation of several functions, chosen by [variant]. */
class LazyGridPrefetchAdapter(@JvmField val captured: Any?, @JvmField val variant: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        if (this.variant == 0) {
            return LazyGridState.Companion.c(this.captured as LazyGridPrefetchStrategy?, obj as List<*>?)
        }
        if (this.variant == 1) {
            return SliderKt.k(this.captured as String?, obj as SemanticsPropertyReceiver?)
        }
        // A repeated string leaves the set unchanged.
        val set = this.captured as LinkedHashSet<String>
        set.add(obj as String)
        return Unit
    }
}
