/*
 * Restart callback for OperationHistorySheet. It holds the ShowHistory popup state, the padding, a
 * six-argument content lambda, an action callback, a retry callback and the changed mask. On
 * invoke it replays them with the Composer it is given. This is the only callback here that
 * targets OperationHistorySheetKtKt rather than the view helpers.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import agent.display.PopupState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

public final class HistoryPaddedContent implements Function2 {

    public final PopupState.ShowHistory state;
    public final PaddingValues padding;
    public final Function6 content;
    public final Function1 onAction;
    public final Function0 onRetry;
    public final int changed;

    public HistoryPaddedContent(PopupState.ShowHistory state, PaddingValues padding, Function6 content, Function1 onAction, Function0 onRetry, int changed) {
        this.state = state;
        this.padding = padding;
        this.content = content;
        this.onAction = onAction;
        this.onRetry = onRetry;
        this.changed = changed;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // The stored mask has its lowest bit set to force the call. updateChangedFlags then
        // normalises the rest before the sheet is composed again with identical arguments.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        OperationHistorySheetKtKt.OperationHistorySheet(this.state, this.padding, this.content, this.onAction, this.onRetry, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
