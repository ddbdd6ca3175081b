/*
 * Kind 0 passes an IntOffset to k. Any other kind returns the product_id of a product list entry.
 */
package androidx.compose.animation.core

import androidx.compose.ui.unit.IntOffset
import com.renvozo.library.talnenix.bean.ProductListData

class ProductIdExtractor(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> k(p1 as IntOffset)
            else -> (p1 as ProductListData.ListData).product_id
        }
    }
}
