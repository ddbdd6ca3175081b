package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The editor screen's common tap reaction: while the IME is up it hides the keyboard and clears
 * focus, and it always collapses the expanded input panel.
 */
internal fun dismissKeyboardAndReset(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    imeVisible: State<Boolean>,
    expanded: MutableState<Boolean>,
) {
    if (imeVisible.value) {
        keyboardController?.hide()
        focusManager.clearFocus()
    }
    expanded.value = false
}
