/*
 * Calls AutoEnhanceBackdropView in AutoEnhancePreviewStackKtKt with one captured string and the
 * Composer handed to invoke.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceTextContent implements Function2 {

    public final String text;
    public final int changed;

    public AutoEnhanceTextContent(String text, int changed) {
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Bit 0 is set on the stored flags, so 2 becomes 3, before updateChangedFlags; the
        // incoming Integer is dropped.
        AutoEnhancePreviewStackKtKt.AutoEnhanceBackdropView(this.text, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
