/*
 * Two-argument callback that redraws PhotoPreviewContent with the captured media item, selection
 * flag, live photo enabled flag and state, retry callback, modifier and action handler. The live
 * photo state is the object captured when this instance was built, and every redraw through the
 * same instance passes that same object.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.MediaItem;

import com.renvozo.picchi.business.album.usecase.LivePhotoState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose entry that calls the preview content again with the captured arguments.
public final class PreviewOverlayComposable implements Function2 {
    public final MediaItem media;
    public final boolean selected;
    public final boolean livePhotoEnabled;
    public final LivePhotoState livePhotoState;
    /**
     * onRetry takes no argument and onAction takes one; both are forwarded without being called
     * here.
     */
    public final Function0 onRetry;
    public final Modifier modifier;
    public final Function1 onAction;
    public final int changed;

    public PreviewOverlayComposable(MediaItem media, boolean selected, boolean livePhotoEnabled,
            LivePhotoState livePhotoState, Function0 onRetry, Modifier modifier,
            Function1 onAction, int changed) {
        this.media = media;
        this.selected = selected;
        this.livePhotoEnabled = livePhotoEnabled;
        this.livePhotoState = livePhotoState;
        this.onRetry = onRetry;
        this.modifier = modifier;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Flags: captured value with bit 0 set, through updateChangedFlags.
        int cs = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

        PhotoPreviewContentKt.PhotoPreviewContent(media, selected, livePhotoEnabled, livePhotoState, onRetry,
                modifier, onAction, composer, cs);
        return Unit.INSTANCE;
    }
}
