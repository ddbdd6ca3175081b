/*
 * Restart callback for OperationHistoryDirectoryView. It keeps the message list, the selected
 * message, the view model, a dismiss callback and the changed mask captured at construction. Each
 * invoke passes them unchanged with the new Composer. The Integer argument is unboxed and ignored.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel;

import java.util.List;

import app.editmessage.AgentMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HistoryListContent implements Function2 {

    public final List list;
    public final AgentMessage selected;
    public final OperationHistoryViewModel viewModel;
    public final Function0 onDismiss;
    public final int changed;

    public HistoryListContent(List list, AgentMessage selected, OperationHistoryViewModel viewModel, Function0 function0, int i) {
        this.list = list;
        this.selected = selected;
        this.viewModel = viewModel;
        this.onDismiss = function0;
        this.changed = i;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // Bit 0 forces the restarted composition. updateChangedFlags reworks the per-parameter
        // bits so the stored list and selection are compared again.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        OperationHistoryViewKtKt.OperationHistoryDirectoryView(this.list, this.selected, this.viewModel, this.onDismiss, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
