/*
 * Function object that maps each red-envelope promotion entry to its product_id, typed as Any?.
 */
package com.renvozo.library.mtsubxml.widget

import com.renvozo.library.talnenix.bean.ProductListsData

class RedEnvelopeProductIdMapper : (ProductListsData.RedEnvelopePromotionInner) -> Any? {
    override fun invoke(inner: ProductListsData.RedEnvelopePromotionInner): Any? {
        return inner.product_id
    }
}
