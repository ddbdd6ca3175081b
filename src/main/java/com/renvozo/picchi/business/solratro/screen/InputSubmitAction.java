/*
 * Handles a submit from the input box. It first takes any active live-photo state out of
 * ActiveStateHolder and deactivates it, then picks at most one thing to send to the view model,
 * and finally hides the keyboard and resets the input. The choice goes by priority: trimmed
 * non-blank text from errorMessageState is sent as a command; otherwise a
 * HomeRecommendedInputV2Item from dialogState is logged and applied as a V2 material; otherwise
 * non-blank text from loadingState3 is sent as a command.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.renvozo.library.mtsubxml.ui.EventLogHelper;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.foundation.service.livephoto.ActiveStateHolder;
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;
import com.renvozo.picchi.business.main.home.HomeRecommendedInputV2Item;
import agent.display.V2MaterialDisplay;
import app.home.state.RomUtils;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class InputSubmitAction implements Function0 {
    public final SoftwareKeyboardController keyboardController;
    public final SolraTroViewModel viewModel;
    public final FocusManager focusManager;
    public final State bubbleExpanded;
    public final MutableState inputText;

    public InputSubmitAction(MutableState<String> mutableState, State<Boolean> state, FocusManager focusManager, SoftwareKeyboardController softwareKeyboardController, SolraTroViewModel solraTroViewModel) {
        this.viewModel = solraTroViewModel;
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.bubbleExpanded = state;
        this.inputText = mutableState;
    }

    @Override
    public final Object invoke() {
        LivePhotoState currentState = ActiveStateHolder.currentState;
        // The holder is cleared before deactivate is called, so after this call ActiveStateHolder
        // no longer points at that state.
        ActiveStateHolder.currentState = null;
        if (currentState != null) {
            currentState.deactivate();
        }
        SolraTroViewModel solraTroViewModel = this.viewModel;
        // For example, "  hi  " trims to "hi" and is sent, while "   " trims to an empty string,
        // which counts as blank, so the later branches are tried.
        String trim = StringsKt.trim((String) solraTroViewModel.errorMessageState.getValue()).toString();
        String str = (String) solraTroViewModel.loadingState3.getValue();
        HomeRecommendedInputV2Item materialV2Item = (HomeRecommendedInputV2Item) solraTroViewModel.dialogState.getValue();
        if (!StringsKt.isBlank(trim)) {
            solraTroViewModel.sendCommand(trim, null, null, null);
        } else if (materialV2Item != null) {
            String projectId = solraTroViewModel.projectId;
            // Without a projectId the analytics event is skipped, but the material is still
            // applied below.
            if (projectId != null) {
                Map<String, ? extends Object> buildCarouselParams = RomUtils.buildCarouselParams(materialV2Item.id, projectId);
                // A null map from buildCarouselParams also skips only the log, not the apply.
                if (buildCarouselParams != null) {
                    EventLogHelper.logEvent(AnalyticsUtil.INSTANCE, "rotating_input_click", "eventId", "rotating_input_click", buildCarouselParams);
                }
            }
            solraTroViewModel.applyV2Material(V2MaterialDisplay.Factory.fromHomeItem(materialV2Item), SolraTroViewModel.getLanguageTag(), null);
        } else if (str != null && !StringsKt.isBlank(str)) {
            solraTroViewModel.sendCommand(str, null, null, null);
        }
        // This runs after whichever branch was taken, and also when none of them matched.
        SolraTroScreenKt.dismissKeyboardAndReset(this.keyboardController, this.focusManager, this.bubbleExpanded, this.inputText);
        return Unit.INSTANCE;
    }
}
