/*
 * Handles picking a project. The id goes to the callback first, then dismissKeyboardAndReset hides
 * the keyboard, clears focus and resets the given states.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class ProjectSelectHandler(
    private val onProjectSelected: (String) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val selectedState: State<Boolean>,
    private val visibleState: MutableState<Boolean>,
) : (String) -> Unit {

    override fun invoke(it: String) {
        onProjectSelected(it)
        dismissKeyboardAndReset(keyboardController, focusManager, selectedState, visibleState)
    }

}
