/*
 * Wraps handleNavBtnClick as a (NavBtnType) -> Unit so that a nav-button click can be handed
 * around as a plain lambda. The captured callback, view model, keyboard controller, focus manager
 * and both states are forwarded with the clicked button type, and all behaviour lives in
 * handleNavBtnClick.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

class NavButtonClickHandler(
    val onClick: (NavBtnType) -> Unit,
    val viewModel: SolraTroViewModel,
    val keyboardController: SoftwareKeyboardController,
    val focusManager: FocusManager,
    val stateValue: State<*>,
    val visibleState: MutableState<Boolean>
) : (NavBtnType) -> Unit {
    override fun invoke(btnType: NavBtnType) {
        handleNavBtnClick(onClick, viewModel, keyboardController, focusManager, stateValue, visibleState, btnType)
    }
}
