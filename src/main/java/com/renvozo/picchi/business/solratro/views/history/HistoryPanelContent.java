/*
 * Restart callback for OperationHistoryCardStrip. It captures the message list, the selected
 * message, the view model, a six-argument content lambda, a modifier and the changed mask. Each
 * invoke sends them back unchanged alongside the current Composer. The second invoke argument is
 * an Integer that is unboxed and then ignored.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import java.util.List;

import app.editmessage.AgentMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

public final class HistoryPanelContent implements Function2 {

    public final List list;
    public final AgentMessage selected;
    public final OperationHistoryViewModel viewModel;
    public final Function6 content;
    public final Modifier modifier;
    public final int changed;

    public HistoryPanelContent(List list, AgentMessage selected, OperationHistoryViewModel viewModel, Function6 function6, Modifier modifier, int i) {
        this.list = list;
        this.selected = selected;
        this.viewModel = viewModel;
        this.content = function6;
        this.modifier = modifier;
        this.changed = i;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // Recomposition flags come only from the stored mask, with bit 0 forced on. Nothing from
        // the Integer argument reaches OperationHistoryCardStrip.
        OperationHistoryViewKtKt.OperationHistoryCardStrip(this.list, this.selected, this.viewModel, this.content, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
