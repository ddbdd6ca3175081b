/*
 * Replays one CreateMediaOption call with a captured label, enabled flag, modifier and changed
 * mask, as a Function2 over a Composer and an Integer. The Integer is only checked as non-null.
 * The mask gets its lowest bit set before RecomposeScopeImplKt.updateChangedFlags.
 */
package com.renvozo.picchi.business.common.createmedia;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CreateMediaTypeHeaderRenderer implements Function2 {
    public final String label;
    public final boolean enabled;
    public final Modifier modifier;
    public final int flags;

    public CreateMediaTypeHeaderRenderer(String str, boolean z, Modifier modifier, int i) {
        this.label = str;
        this.enabled = z;
        this.modifier = modifier;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        CreateMediaTypeBottomSheetKt.CreateMediaOption(this.label, this.enabled, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
