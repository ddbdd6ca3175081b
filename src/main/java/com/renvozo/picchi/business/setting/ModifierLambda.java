/*
 * Calls UsageRequestLoadingView again with the Modifier captured at construction when given a
 * composer. Bit 0 of the stored changed flags is set to force the call before updateChangedFlags
 * adjusts them.
 */
package com.renvozo.picchi.business.setting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierLambda implements Function2 {
    public final Modifier modifier;
    public final int changedFlags;

    public ModifierLambda(Modifier modifier, int changedFlags) {
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // With stored flags 0, the value handed to updateChangedFlags is 1, the force bit alone.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        UsageDetailScreenKt.UsageRequestLoadingView(this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
