/*
 * Restart callback for BottomControlArea. It stores two flags, four zero-argument actions, a
 * modifier and the changed mask from the first composition. It replays them in the same order with
 * each new Composer. The Integer passed to invoke is unboxed and discarded, and recomposition
 * flags come only from the stored mask.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HistoryHeaderContent implements Function2 {

    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;
    public final Modifier modifier;
    public final int changed;

    public HistoryHeaderContent(boolean z, boolean z2, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Modifier modifier, int i) {
        this.firstFlag = z;
        this.secondFlag = z2;
        this.firstAction = function0;
        this.secondAction = function02;
        this.thirdAction = function03;
        this.fourthAction = function04;
        this.modifier = modifier;
        this.changed = i;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // The four actions share one type, as do the two flags, so their positions are the only
        // thing tying each to the right BottomControlArea parameter.
        OperationHistoryViewKtKt.BottomControlArea(this.firstFlag, this.secondFlag, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
