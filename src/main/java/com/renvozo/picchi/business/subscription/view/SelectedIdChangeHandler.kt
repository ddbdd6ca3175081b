/*
 * Handles a product selection: it stores the new id, notifies the optional listener, then derives
 * check and flag visibility from the matching item.
 */
package com.renvozo.picchi.business.subscription.view

import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem

private class SelectedIdChangeHandler(
    private val onIdChanged: ((String) -> Unit)?,
    private val items: List<SubscriptionShopItem>,
    private val selectedId: MutableState<String>,
    private val showCheck: MutableState<Boolean>,
    private val showFlag: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(newId: String) {
        selectedId.value = newId
        onIdChanged?.invoke(newId)

        // An id that matches no item sets both flags to false.
        val currentItem = items.firstOrNull { it.productId == newId }
        showCheck.value = currentItem?.mustCheck ?: false
        showFlag.value = currentItem?.showFlag ?: false
    }
}
