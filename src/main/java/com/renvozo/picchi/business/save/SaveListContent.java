/*
 * Redraws SaveScreenKtKt.MultiImageStackView with a captured list, enabled flag and Modifier each
 * time the composer invokes it.
 */
package com.renvozo.picchi.business.save;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveListContent implements Function2 {
    public final int changedFlags;
    public final List items;

    public final boolean enabled;

    public final Modifier modifier;

    /**
     * Arguments are stored under matching fields, and invoke passes them on in this same order.
     */
    public SaveListContent(List list, boolean enabled, Modifier modifier, int changedFlags) {
        this.items = list;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before adjustment, so a stored 0 becomes 1. The trailing 0 on the call is
        // passed as it stands.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        List list = this.items;
        boolean enabled = this.enabled;
        Modifier modifier = this.modifier;
        SaveScreenKtKt.MultiImageStackView(list, enabled, modifier, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
