/*
 * Runs HomeScreenContentKtKt.homeBackgroundLayer again with the stored modifier and type as a
 * Compose restart function. It passes the Composer from its first argument and ignores the integer
 * second argument.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeSpacerComposable implements Function2 {
    public final int type;
    public final Modifier modifier;
    public final int changed;

    public HomeSpacerComposable(Modifier modifier, int i, int i2) {
        this.type = i;
        this.modifier = modifier;
        this.changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets the force bit on the captured flags so the background layer is recomposed on each
        // rerun.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Modifier modifier = this.modifier;
        int i = this.type;
        HomeScreenContentKtKt.homeBackgroundLayer(modifier, i, composer, iUpdateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
