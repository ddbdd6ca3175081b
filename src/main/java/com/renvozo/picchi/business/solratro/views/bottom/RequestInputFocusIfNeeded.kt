/*
 * Moves focus to the text field only when auto-focus on ready is requested, and then reports back
 * through the handled callback.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.requestInputFocusIfNeeded(
    shouldAutoFocusInputOnReady: Boolean,
    textFieldFocusRequester: FocusRequester,
    markAutoFocusHandled: () -> Unit
) {
    if (!shouldAutoFocusInputOnReady) return
    textFieldFocusRequester.requestFocus()
    markAutoFocusHandled()
}
