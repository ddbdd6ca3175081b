/*
 * Two-argument callback that redraws PreviewSelectThumbnail from the captured media item,
 * selection and enabled flags, label text and click handler, using the Composer passed to invoke.
 * The onClick function is forwarded as the same reference, so clicks in the redrawn thumbnail
 * reach the handler the original call received.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.album.mode.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recompose entry that calls the selectable preview thumbnail again with the captured arguments.
public final class PreviewBottomBarComposable implements Function2 {
    public final MediaItem media;
    public final boolean selected;
    public final boolean enabled;
    public final String label;
    public final Function0 onClick;
    public final int changed;

    public PreviewBottomBarComposable(MediaItem media, boolean selected, boolean enabled, String label,
            Function0 onClick, int changed) {
        this.media = media;
        this.selected = selected;
        this.enabled = enabled;
        this.label = label;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Captured flags with bit 0 set, adjusted by updateChangedFlags; the second invoke
        // argument is only unboxed.
        int cs = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

        PhotoPreviewBottomBarKt.PreviewSelectThumbnail(media, selected, enabled, label, onClick, composer, cs);
        return Unit.INSTANCE;
    }
}
