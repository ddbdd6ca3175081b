/*
 * Clears keyboard focus from whatever holds it, but only when invoked while the list is actively
 * being scrolled.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusManager

private class ClearFocusWhenScrolling(
    private val listState: LazyListState,
    private val focusManager: FocusManager
) {
    suspend operator fun invoke() {
        if (listState.isScrollInProgress) {
            focusManager.clearFocus()
        }
    }
}
