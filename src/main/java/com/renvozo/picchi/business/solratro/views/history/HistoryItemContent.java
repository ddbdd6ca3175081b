/*
 * Restart callback for OperationHistoryDirectoryItem. It stores one message, its selected flag,
 * two ints, two actions and the changed mask. It replays them with whatever Composer invoke
 * receives. The Integer argument carries no meaning here and is dropped after unboxing.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.editmessage.AgentMessage;

public final class HistoryItemContent implements Function2 {

    public final AgentMessage item;
    public final boolean selected;
    public final int index;
    public final int count;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int changed;

    public HistoryItemContent(AgentMessage item, boolean selected, int index, int count, Function0 function0, Function0 function02, int i) {
        this.item = item;
        this.selected = selected;
        this.index = index;
        this.count = count;
        this.firstAction = function0;
        this.secondAction = function02;
        this.changed = i;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // index and count are both ints and the two actions share a type, so their order must
        // match OperationHistoryDirectoryItem's parameters exactly.
        OperationHistoryViewKtKt.OperationHistoryDirectoryItem(this.item, this.selected, this.index, this.count, this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
