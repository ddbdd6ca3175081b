/*
 * Replays loraSwitchPageIndicator with the two captured ints and a Modifier whenever Compose
 * invokes this block with a composer.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Compose 钩子：LoraSwitchAlertContentKt.loraSwitchPageIndicator
public final class LoraSwitchAlertIconComposable implements Function2 {

    public final int iconRes;

    public final int tintRes;

    public final Modifier modifier;

    public final int flags;

    public LoraSwitchAlertIconComposable(int iconRes, int tintRes, int flags, Modifier modifier) {
        this.iconRes = iconRes;
        this.tintRes = tintRes;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        // The argument order differs from the constructor: the callee takes iconRes, modifier,
        // composer, then tintRes and the mask. The mask is flags with 0x1 ORed in, and the
        // incoming changed value is dropped.
        LoraSwitchAlertContentKt.loraSwitchPageIndicator(this.iconRes, this.modifier, composer, this.tintRes, changedFlags);
        return Unit.INSTANCE;
    }
}
