/*
 * Re-composes UploadComposables.UploadProgress from a Composer alone, using the click callback,
 * progress value, enabled flag and modifier captured at construction. The float is a copy taken
 * when this object was built, so later progress changes need a new instance.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FloatValueWrapper implements Function2 {
    public final Function0 onClick;
    public final float progress;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changed;

    public FloatValueWrapper(Function0 onClick, float progress, boolean enabled, Modifier modifier, int changed) {
        this.onClick = onClick;
        this.progress = progress;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set on the captured flags before updateChangedFlags translates them, marking
        // the call as forced in Compose's flag encoding; for example, a captured 0 goes in as 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        UploadComposables.UploadProgress(this.onClick, this.progress, this.enabled, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
