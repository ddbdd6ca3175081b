/*
 * Hides the soft keyboard and clears focus each time the dismiss signal changes to a positive
 * value.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

@Composable
fun keyboardDismissEffect(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    keyboardDismissRequestSignal: State<Int>
) {
    // Keyed on the value, so each change restarts the effect. A value of zero or below is skipped,
    // so a change from 0 to 1 dismisses.
    LaunchedEffect(keyboardDismissRequestSignal.value) {
        if (keyboardDismissRequestSignal.value <= 0) {
            return@LaunchedEffect
        }
        keyboardController?.hide()
        focusManager.clearFocus()
    }
}
