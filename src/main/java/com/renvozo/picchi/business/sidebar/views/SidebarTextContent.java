/*
 * Replays a MessageMetadata.TitleText call for a Compose restart scope. It stores the text and
 * modifier, then calls TitleText again with the composer and the changed flags after setting the
 * force bit and passing them through updateChangedFlags.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarTextContent implements Function2 {
    /**
     * Passed through unchanged as the first argument to TitleText.
     */
    public final String text;
    public final Modifier modifier;
    public final int changedFlags;

    public SidebarTextContent(String text, Modifier modifier, int changedFlags) {
        this.text = text;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).getClass();
        // The force bit means TitleText runs again instead of skipping when the scope restarts.
        int update = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MessageMetadata.TitleText(this.text, this.modifier, (Composer) composer, update);
        return Unit.INSTANCE;
    }
}
