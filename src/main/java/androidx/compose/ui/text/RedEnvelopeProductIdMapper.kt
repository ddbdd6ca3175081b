/*
 * Reads product_id from a red envelope promotion entry, returning null when that field is null;
 * restore delegates to i0.
 */
package androidx.compose.ui.text

import com.renvozo.library.talnenix.bean.ProductListsData

object RedEnvelopeProductIdMapper : Function1<ProductListsData.RedEnvelopePromotionInner, String?> {
    val restore: (Any) -> Any? = { value -> i0(value) }

    override fun invoke(m: ProductListsData.RedEnvelopePromotionInner): String? = m.product_id
}
