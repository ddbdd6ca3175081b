/*
 * Re-composes HomeComposables.Placeholder with the single modifier captured at construction, so
 * the placeholder can be composed again from a Composer alone.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierWrapper implements Function2 {
    public final Modifier modifier;
    public final int changed;

    public ModifierWrapper(Modifier modifier, int changed) {
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set on the captured flags before translation, so Placeholder sees the call as
        // forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeComposables.Placeholder(this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
