/*
 * Redraws SaveScreenKtKt.StackedImageCard from a captured SaveImageItem, float value, enabled flag
 * and Modifier each time the composer invokes it.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.save.viewmodel.SaveImageItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveStateContent implements Function2 {
    public final int changedFlags;
    public final SaveImageItem item;

    public final float value;

    public final boolean enabled;

    public final Modifier modifier;

    /**
     * The float comes before the boolean here, and invoke keeps that order.
     */
    public SaveStateContent(SaveImageItem saveImageItem, float f, boolean enabled, Modifier modifier, int changedFlags) {
        this.item = saveImageItem;
        this.value = f;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before adjustment, so a stored 4 becomes 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SaveImageItem saveImageItem = this.item;
        float f = this.value;
        boolean enabled = this.enabled;
        Modifier modifier = this.modifier;
        // The trailing 0 after the mask is passed as it stands.
        SaveScreenKtKt.StackedImageCard(saveImageItem, f, enabled, modifier, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
