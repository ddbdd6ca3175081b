/*
 * Restart callback for OperationHistoryView. It stores every argument of the first call: three
 * strings, a six-argument content lambda, an action, a value callback, a modifier and the changed
 * mask. On each invoke it replays them with the supplied Composer. The Integer argument is
 * ignored, and only the stored mask feeds the changed flags.
 */
package com.renvozo.picchi.business.solratro.views.history;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

public final class HistoryFieldContent implements Function2 {

    public final String first;
    public final String second;
    public final String third;
    public final Function6 content;
    public final Function0 action;
    public final Function1 onValue;
    public final Modifier modifier;
    public final int changed;

    public HistoryFieldContent(String str, String str2, String str3, Function6 function6, Function0 function0, Function1 function1, Modifier modifier, int i) {
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.content = function6;
        this.action = function0;
        this.onValue = function1;
        this.modifier = modifier;
        this.changed = i;
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // first, second and third are all Strings, so a swapped order at construction would still
        // compile and reach the wrong parameters. Bit 0 is forced on before updateChangedFlags.
        OperationHistoryViewKtKt.OperationHistoryView(this.first, this.second, this.third, this.content, this.action, this.onValue, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
