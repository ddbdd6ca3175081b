package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/** Hide keyboard and clear focus when a dismiss signal is emitted. */
internal fun dismissKeyboardOnRequest(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    dismissRequestSignal: State<Int>,
) {
    // Zero or below does nothing, and any positive signal triggers the dismiss.
    if (dismissRequestSignal.value > 0) {
        keyboardController?.hide()
        focusManager.clearFocus()
    }
}
