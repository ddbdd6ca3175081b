/*
 * Recomputes check and flag visibility for the product on show: the single item when only one is
 * shown, otherwise the list entry matching the selected id.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem

private fun updateSelectedShopState(
    showSingleOnly: Boolean,
    activeSingleShopItem: SubscriptionShopItem?,
    activeShopList: List<SubscriptionShopItem>,
    currentSelectedId: MutableState<String>,
    showCheck: MutableState<Boolean>,
    showFlag: MutableState<Boolean>
) {
    val item = when {
        showSingleOnly -> activeSingleShopItem
        else -> activeShopList.firstOrNull { it.productId == currentSelectedId.value }
    }
    // When no item is found, or the single item is null, both flags are set to false.
    showCheck.value = item?.mustCheck ?: false
    showFlag.value = item?.showFlag ?: false
}
