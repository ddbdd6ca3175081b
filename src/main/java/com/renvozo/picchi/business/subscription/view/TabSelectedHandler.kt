/*
 * Handles a tab switch. It records the index, picks a product id for the tab, hides the check, and
 * recomputes check and flag visibility from that product before notifying the optional listener.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
import com.renvozo.picchi.business.subscription.model.SubscriptionShopTab

private class TabSelectedHandler(
    private val onTabSelected: ((SubscriptionShopTab) -> Unit)?,
    private val selectedTabIndex: MutableIntState,
    private val selectedId: MutableState<String?>,
    private val checkVisible: MutableState<Boolean>,
    private val showCheck: MutableState<Boolean>,
    private val showFlag: MutableState<Boolean>,
) : (Int, SubscriptionShopTab) -> Unit {
    override fun invoke(index: Int, tab: SubscriptionShopTab) {
        // Tapping the current tab again does nothing, so neither the state nor the listener is
        // touched.
        if (index == selectedTabIndex.intValue) return
        selectedTabIndex.intValue = index
        // Prefers the tab's saved selection, else its first product; an empty tab with no saved id
        // leaves null.
        selectedId.value = tab.selectedId ?: tab.shopList.firstOrNull()?.productId
        checkVisible.value = false

        // Looks up the id just assigned, searching only this tab's list.
        val currentItem = tab.shopList.firstOrNull { it.productId == selectedId.value }
        showCheck.value = currentItem?.mustCheck ?: false
        showFlag.value = currentItem?.showFlag ?: false

        if (onTabSelected != null) {
            onTabSelected.invoke(tab)
        }
    }
}
