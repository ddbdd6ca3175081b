/*
 * Reads a subscription shop item's productId as Any?; emitLivePhotoAsset sends "live_photo_asset"
 * to a given emitter, and restore delegates to f.
 */
package androidx.compose.ui.text

import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem

object AutoEnterStateKeyOrShopIdGetter : Function1<SubscriptionShopItem, Any?> {
    val restore: (Any) -> Any? = { value -> f(value) }

    val emitLivePhotoAsset: ((String) -> Unit) -> Unit = { emit -> emit("live_photo_asset") }

    override fun invoke(it: SubscriptionShopItem): Any? = it.productId
}
