/*
 * Maps a product list entry to its product_id, which may be null; itemSequence walks a display's
 * items lazily, and restore delegates to y.
 */
package androidx.compose.ui.text

import com.renvozo.library.talnenix.bean.ProductListData
import weldarex.HomeMakeupArtistDisplay

object ListDataProductIdOrSequenceB : Function1<ProductListData.ListData, String?> {
    val restore: (Any) -> Any? = { value -> y(value) }

    val itemSequence: (HomeMakeupArtistDisplay) -> Sequence<Any?> = { display -> display.items.asSequence() }

    override fun invoke(it: ProductListData.ListData): String? = it.product_id
}
