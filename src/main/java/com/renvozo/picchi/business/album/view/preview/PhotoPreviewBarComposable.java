/*
 * Two-argument callback that redraws PreviewSelectionInfo on the Composer passed to invoke, using
 * the uiState, modifier, enabled value, flags and defaults mask captured at construction. Every
 * field is final, so each redraw from one instance uses the same inputs.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.AlbumUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recompose entry that calls the preview selection info again; defaults is the default-argument mask.
public final class PhotoPreviewBarComposable implements Function2 {
    public final AlbumUIState uiState;
    public final Modifier modifier;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    public PhotoPreviewBarComposable(AlbumUIState uiState, Modifier modifier, boolean enabled, int changed,
            int defaults) {
        this.uiState = uiState;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The flags come from the captured changed value with its lowest bit set, passed through
        // updateChangedFlags; the integer handed to invoke is only unboxed.
        int cs = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

        PhotoPreviewBottomBarKt.PreviewSelectionInfo(uiState, modifier, enabled, composer, cs, defaults);
        return Unit.INSTANCE;
    }
}
