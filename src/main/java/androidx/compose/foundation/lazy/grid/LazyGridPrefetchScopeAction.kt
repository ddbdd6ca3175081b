/*
 * Holds the values a lazy grid prefetch needs. When invoked with a PrefetchResultScope, it passes
 * them with that scope to LazyGridState$prefetchScope$1.a and returns its result; the argument is
 * the only per-call input.
 */
package androidx.compose.foundation.lazy.grid

import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import kotlin.jvm.internal.Ref

class LazyGridPrefetchScopeAction(
    list: ArrayList<*>?,
    @JvmField val intRef: Ref.IntRef?,
    @JvmField val secondList: List<*>?,
    @JvmField val callback: Function1<*, *>?,
    @JvmField val index: Int,
    @JvmField val measureResult: LazyGridMeasureResult?
) : Function1<Any?, Any?> {

    @JvmField
    val list: List<*>? = list

    override fun invoke(obj: Any?): Any? {
        val measureResult = this.measureResult
        val scope = obj as LazyLayoutPrefetchState.PrefetchResultScope?
        return `LazyGridState$prefetchScope$1`.a(this.list, this.intRef, this.secondList, this.callback, this.index, measureResult, scope)
    }
}
