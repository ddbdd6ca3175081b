/*
 * A no-argument callback that always hides the keyboard and resets the input UI through
 * SolraTroScreenKt.dismissKeyboardAndReset. After that, only when welcomePanelDismissed holds
 * true, it clears the view model's grid state and sets that flag back to false.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFlagAction2 implements Function0 {
    public final SoftwareKeyboardController keyboardController;
    public final State bubbleExpanded;
    public final MutableState inputText;
    public final MutableState welcomePanelDismissed;
    public final SolraTroViewModel viewModel;
    public final FocusManager focusManager;

    public ClearFlagAction2(MutableState<String> mutableState, MutableState<Boolean> mutableState2, State<Boolean> state, FocusManager focusManager, SoftwareKeyboardController softwareKeyboardController, SolraTroViewModel solraTroViewModel) {
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.bubbleExpanded = state;
        this.inputText = mutableState;
        this.viewModel = solraTroViewModel;
        this.welcomePanelDismissed = mutableState2;
    }

    @Override
    public final Object invoke() {
        // The reset runs on every invocation, whether or not the flag is set.
        SolraTroScreenKt.dismissKeyboardAndReset(this.keyboardController, this.focusManager, this.bubbleExpanded, this.inputText);
        // The cast requires the state to hold a non-null Boolean; a null value throws here, after
        // the reset has already run.
        if (((Boolean) this.welcomePanelDismissed.getValue()).booleanValue()) {
            this.viewModel.clearGridState();
            // The flag goes back to false after the clear, so a later call leaves the grid alone
            // until something sets the flag to true again.
            this.welcomePanelDismissed.setValue(Boolean.FALSE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
