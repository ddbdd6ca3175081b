/*
 * Reads product_id from a red envelope promotion entry, returning null when that field is null;
 * restore delegates to o.
 */
package androidx.compose.ui.text

import com.renvozo.library.talnenix.bean.ProductListsData

object RedEnvelopeProductIdGetter : Function1<ProductListsData.RedEnvelopePromotionInner, String?> {
    val restore: (Any) -> Any? = { value -> o(value) }

    override fun invoke(it: ProductListsData.RedEnvelopePromotionInner): String? = it.product_id
}
