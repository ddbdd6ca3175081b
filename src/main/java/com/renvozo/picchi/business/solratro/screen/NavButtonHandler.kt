/*
 * Adapts a navigation-button tap into one call to onSidebarNavClick. That call receives the stored
 * callback, view model, keyboard and focus controllers, search text state and selection flag, plus
 * the tapped button type.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renvozo.picchi.business.solratro.model.NavBtnType
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel

/**
 * 导航按钮点击处理：把依赖与点击的按钮类型一起转交给 onSidebarNavClick。
 */
class NavButtonHandler(
    private val onNavigate: (NavBtnType) -> Unit,
    private val viewModel: SolraTroViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val searchState: State<String>,
    private val selectedState: MutableState<Boolean>
) : (NavBtnType) -> Unit {
    override fun invoke(p1: NavBtnType) {
        // The keyboard controller may be null and is passed on unchanged.
        onSidebarNavClick(onNavigate, viewModel, keyboardController, focusManager, searchState, selectedState, p1)
    }
}
