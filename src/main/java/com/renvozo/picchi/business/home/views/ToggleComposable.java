/*
 * Restart body for SpotlightIntroUploadButton that holds a modifier, a click callback, an enabled
 * flag and the changed mask. The Compose runtime invokes it with a composer to draw the button
 * again.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleComposable implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * Constructor order differs from call order: the mask comes first here, while the button
     * receives modifier, onClick and enabled, then the composer and the mask.
     */
    public ToggleComposable(int changedFlags, Modifier modifier, Function0 onClick, boolean enabled) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        HomeSpotlightIntroCardKt.SpotlightIntroUploadButton(this.modifier, onClick, enabled, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
