/*
 * Requests focus on the text field only when auto-focus is wanted, then calls
 * markAutoFocusHandled; if the flag is false, neither happens.
 */
package com.renvozo.picchi.business.solratro.views.bottom

internal suspend fun autoFocusInput(
    shouldAutoFocusInputOnReady: Boolean,
    textFieldFocusRequester: androidx.compose.ui.focus.FocusRequester,
    markAutoFocusHandled: () -> Unit,
) {
    if (!shouldAutoFocusInputOnReady) return
    textFieldFocusRequester.requestFocus()
    markAutoFocusHandled()
}
