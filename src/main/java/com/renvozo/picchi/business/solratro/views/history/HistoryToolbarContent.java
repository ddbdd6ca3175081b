/*
 * Restart callback for operationHistoryCardItem. It stores a message, its selected flag, a float,
 * the view model, a six-argument content lambda and the changed mask. It replays them with each
 * new Composer. Unlike its neighbours it calls into OperationHistoryViewKt, not
 * OperationHistoryViewKtKt, and it ignores the Integer passed to invoke.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

import app.editmessage.AgentMessage;

public final class HistoryToolbarContent implements Function2 {

    public final AgentMessage item;
    public final boolean selected;
    public final float floatValue;
    public final OperationHistoryViewModel viewModel;
    public final Function6 content;
    public final int changed;

    public HistoryToolbarContent(AgentMessage item, boolean selected, float floatValue, OperationHistoryViewModel viewModel, Function6 content, int i) {
        this.item = item;
        this.selected = selected;
        this.floatValue = floatValue;
        this.viewModel = viewModel;
        this.content = content;
        this.changed = i;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // ORing in 1 forces the restarted call. updateChangedFlags adjusts the per-parameter bits
        // so the same item and float are re-checked.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        OperationHistoryViewKt.operationHistoryCardItem(this.item, this.selected, this.floatValue, this.viewModel, this.content, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
