/*
 * Handles a tap on a conversation item. The tapped index is passed to selectItem only when neither
 * the keyboard nor the effect list is showing. dismissKeyboardAndReset then runs in every case.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import agent.display.ConversationDisplayState
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

class ConversationClickHandler(
    private val isShowEffectList: MutableState<Boolean>,
    private val keyboardVisibility: State<Boolean>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val agentViewModel: SolraTroViewModel
) : (ConversationDisplayState, Int) -> Unit {
    override fun invoke(/* conversation item unused */ unused: ConversationDisplayState, payload: Int) {
        // If the keyboard or the effect list is open, the tap selects nothing and goes straight to
        // the dismiss call below.
        if (!keyboardVisibility.value && !isShowEffectList.value) {
            agentViewModel.selectItem(payload)
        }
        // This runs after any selection, whether or not selectItem was called.
        dismissKeyboardAndReset(keyboardController, focusManager, keyboardVisibility, isShowEffectList)
    }
}
