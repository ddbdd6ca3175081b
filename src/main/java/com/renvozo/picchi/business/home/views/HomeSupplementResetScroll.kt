/*
 * Scrolls a lazy list to its top once for each new reset key.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal suspend fun scrollToResetKey(
    resetKey: String,
    currentItemCount: Int,
    listState: LazyListState,
    handledResetKey: MutableState<String?>,
) {
    // An empty list is not scrolled, yet the key is still marked handled below, so items arriving
    // later under that key keep their position.
    val shouldScroll = handledResetKey.value != resetKey && currentItemCount > 0
    if (shouldScroll) {
        listState.scrollToItem(0)
    }
    handledResetKey.value = resetKey
}
