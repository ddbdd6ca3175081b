/*
 * Re-composes UploadComposables.UploadButton with the modifier, click callback and enabled flag
 * captured at construction.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UploadButtonWrapper implements Function2 {
    public final int changed;
    public final Modifier modifier;
    public final Function0 onClick;
    public final boolean enabled;

    /**
     * The constructor takes the flags first, while UploadButton receives them last, after the
     * composer.
     */
    public UploadButtonWrapper(int changed, Modifier modifier, Function0 onClick, boolean enabled) {
        this.changed = changed;
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set on the captured flags before translation, so the button call counts as
        // forced; for example, a captured 0 goes into updateChangedFlags as 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        UploadComposables.UploadButton(this.modifier, this.onClick, this.enabled, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
