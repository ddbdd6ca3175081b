/*
 * Captures a label string and a modifier, and runs HomeCardsKt.HomeLabel with them each time
 * Compose invokes this with a Composer. The integer second argument is unboxed and not used.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeLabelComposable implements Function2 {
    public final String label;
    public final Modifier modifier;
    public final int changed;

    public HomeLabelComposable(String str, Modifier modifier, int i) {
        this.label = str;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets bit 0 of the captured flags before handing them to HomeLabel, which forces the
        // label to recompose on each rerun.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        String str = this.label;
        Modifier modifier = this.modifier;
        HomeCardsKt.HomeLabel(str, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
