/*
 * Confirm handler with two branches chosen by kind. Kind 0 treats viewModel as a SolraTroViewModel
 * and argument as a MutableState: it tracks a click, deletes the selected conversations and hides
 * the dialog. Any other kind treats viewModel as a LoraViewModel and retries the upload named by
 * the String argument.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroTracker;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmAction implements Function0 {
    /**
     * kind must agree with the real types of viewModel and argument, or the casts in invoke throw
     * ClassCastException.
     */
    public final int kind;
    public final ViewModel viewModel;
    public final Object argument;

    /**
     * The constructor takes kind last, although it is the first field.
     */
    public ConfirmAction(ViewModel viewModel, Object obj, int i) {
        this.kind = i;
        this.viewModel = viewModel;
        this.argument = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                SolraTroViewModel solraTroViewModel = (SolraTroViewModel) viewModel;
                MutableState mutableState = (MutableState) argument;
                SolraTroTracker.trackClick(solraTroViewModel, "确认");
                solraTroViewModel.deleteSelectedConversations();
                mutableState.setValue(Boolean.valueOf(false));
                return Unit.INSTANCE;
            default:
                ((LoraViewModel) viewModel).retryUploadLora((String) argument);
                return Unit.INSTANCE;
        }
    }
}
