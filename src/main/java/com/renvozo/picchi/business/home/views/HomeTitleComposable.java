/*
 * Captures a title, a selected flag and a modifier, and redraws them through HomeCardsKt.HomeTitle
 * whenever Compose invokes this with a Composer. The integer second argument is ignored.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeTitleComposable implements Function2 {
    public final String title;
    public final boolean selected;
    public final Modifier modifier;
    public final int changed;

    public HomeTitleComposable(String str, boolean z, Modifier modifier, int i) {
        this.title = str;
        this.selected = z;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing 1 into the captured flags sets the force bit, so the title recomposes even when
        // title, selected and modifier are unchanged.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        String str = this.title;
        boolean z = this.selected;
        Modifier modifier = this.modifier;
        HomeCardsKt.HomeTitle(str, z, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
