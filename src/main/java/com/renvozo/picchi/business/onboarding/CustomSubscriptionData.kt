/*
 * Holds the images, texts and chosen product shown on the custom subscription screen.
 */
package com.renvozo.picchi.business.onboarding

import com.renvozo.library.talnenix.bean.ProductListData

internal data class CustomSubscriptionData(val backgroundImageURL: String?, val foregroundImageURL: String?, val priceText: String, val buttonText: String, val productId: String?, val product: ProductListData.ListData?) {
    companion object {
        /**
         * Default value with no product id and no product.
         */
        val EMPTY = CustomSubscriptionData(
            backgroundImageURL = null,
            foregroundImageURL = "",
            priceText = "",
            buttonText = "",
            productId = null,
            product = null)
    }
}
