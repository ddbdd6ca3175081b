/*
 * Redraws SaveScreenKtKt.ConfettiLottieView with only a stored changed mask, which needs no other
 * captured state.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveSpacerContent implements Function2 {
    public final int changedFlags;

    public SaveSpacerContent(int changedFlags) {
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set before adjustment, so a stored 2 becomes 3.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SaveScreenKtKt.ConfettiLottieView(composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
