/*
 * Two-argument callback that redraws PhotoPreviewTopBar with the captured view model, media item,
 * enabled flag and modifier on the Composer passed to invoke. Unlike PreviewContentComposable, it
 * passes no trailing integer after the flags.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.MediaItem;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recompose entry that calls the preview top bar again with the captured arguments.
public final class PreviewWithFlagComposable implements Function2 {
    public final AlbumViewModel viewModel;
    public final MediaItem media;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changed;

    public PreviewWithFlagComposable(AlbumViewModel viewModel, MediaItem media, boolean enabled,
            Modifier modifier, int changed) {
        this.viewModel = viewModel;
        this.media = media;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Flags: captured changed value with bit 0 set, passed through updateChangedFlags; the
        // integer given to invoke is only unboxed.
        int cs = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

        PhotoPreviewTopBarKt.PhotoPreviewTopBar(viewModel, media, enabled, modifier, composer, cs);
        return Unit.INSTANCE;
    }
}
