/*
 * Re-runs LoraAppealComposables.AppealNoticeCard as a Function2 of Composer and Integer. It
 * forwards the captured title, text and icon resource ids, the modifier and the changed mask.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoraComposeModifierWrapper implements Function2 {
    public final int $$changed;
    public final int $iconRes;
    public final Modifier $modifier;
    public final int $textRes;
    public final int $titleRes;

    public LoraComposeModifierWrapper(int i, int i2, int i3, Modifier modifier, int i4) {
        this.$titleRes = i;
        this.$textRes = i2;
        this.$iconRes = i3;
        this.$modifier = modifier;
        this.$$changed = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Getting a null Integer fails at getClass, and otherwise the Integer is unused. The
        // forwarded mask is the captured one ORed with 1 and then passed through
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int i = this.$titleRes;
        LoraAppealComposables.AppealNoticeCard(i, this.$textRes, this.$iconRes, this.$modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
