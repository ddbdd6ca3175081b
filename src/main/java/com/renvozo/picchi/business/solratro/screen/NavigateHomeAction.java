/*
 * A no-argument callback that passes its captured navigation callback, view model, keyboard
 * controller, focus manager and two UI states to SolraTroScreenKt.onSidebarNavClick, with the
 * button type fixed to NavBtnType.Home.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.renvozo.picchi.business.solratro.model.NavBtnType;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigateHomeAction implements Function0 {
    public final Function1 onNavigate;
    public final SoftwareKeyboardController keyboardController;
    public final FocusManager focusManager;
    public final SolraTroViewModel viewModel;
    public final MutableState welcomePanelDismissed;
    public final State buttonPanelHiddenState;

    /**
     * The constructor takes the State before the MutableState, and they are stored as
     * buttonPanelHiddenState and welcomePanelDismissed. A MutableState also fits the State
     * parameter, so passing them in the wrong order still compiles but mixes up the two flags.
     */
    public NavigateHomeAction(Function1<? super String, Unit> function1, SolraTroViewModel solraTroViewModel, SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, State<Boolean> state, MutableState<Boolean> mutableState) {
        this.onNavigate = function1;
        this.viewModel = solraTroViewModel;
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.buttonPanelHiddenState = state;
        this.welcomePanelDismissed = mutableState;
    }

    @Override
    public final Object invoke() {
        // The result of onSidebarNavClick is not used; invoke always returns Unit.
        SolraTroScreenKt.onSidebarNavClick(this.onNavigate, this.viewModel, this.keyboardController, this.focusManager, this.buttonPanelHiddenState, this.welcomePanelDismissed, NavBtnType.Home);
        return Unit.INSTANCE;
    }
}
