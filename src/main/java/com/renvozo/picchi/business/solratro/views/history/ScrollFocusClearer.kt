/*
 * Clears focus when called during a list scroll, and does nothing while the list is at rest.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusManager

internal class ScrollFocusClearer(
    private val listState: LazyListState,
    private val focusManager: FocusManager,
) {
    fun clear() {
        if (listState.isScrollInProgress) {
            focusManager.clearFocus()
        }
    }
}
