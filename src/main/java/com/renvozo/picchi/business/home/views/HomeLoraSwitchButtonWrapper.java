/*
 * Runs HomeLoraEntryViewKtKt.HomeLoraSwitchButton again with the style and modifier captured at
 * construction, as the Compose content function that redraws the switch button. Only the Composer
 * argument is used; the integer argument is unboxed and discarded.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeLoraSwitchButtonWrapper implements Function2 {
    public final HomeLoraSwitchButtonStyle style;
    public final Modifier modifier;
    public final int changed;

    public HomeLoraSwitchButtonWrapper(HomeLoraSwitchButtonStyle homeLoraSwitchButtonStyle, Modifier modifier, int i) {
        this.style = homeLoraSwitchButtonStyle;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changed | 1 sets the force bit, so the switch button is recomposed even when style and
        // modifier are the same instances as before.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeLoraSwitchButtonStyle homeLoraSwitchButtonStyle = this.style;
        Modifier modifier = this.modifier;
        HomeLoraEntryViewKtKt.HomeLoraSwitchButton(homeLoraSwitchButtonStyle, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
