/*
 * Redraws SaveScreenKtKt.WatermarkView with a captured Modifier each time the composer invokes it.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveFooterContent implements Function2 {
    public final int changedFlags;
    public final Modifier modifier;

    public SaveFooterContent(Modifier modifier, int changedFlags) {
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before adjustment, so a stored 2 becomes 3. The trailing 0 on the next call
        // is passed as it stands.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Modifier modifier = this.modifier;
        SaveScreenKtKt.WatermarkView(modifier, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
