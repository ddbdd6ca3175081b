/*
 * Replays BottomSelectionBarKt.SelectedPhotoThumbnail with the captured view model, media item,
 * count and two flags, so Compose can restart that call with a Composer it supplies.
 */
package com.renvozo.picchi.business.album.view.bottomselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.album.mode.MediaItem;

/**
 * Recomposition entry for {@link BottomSelectionBarKt#SelectedPhotoThumbnail}.
 */
public final class SelectedPhotoThumbnailRecomposer implements Function2 {
    public final AlbumViewModel viewModel;
    public final MediaItem selection;
    public final int count;
    public final boolean enabled;
    public final boolean visible;
    /**
     * Flags from the original call. They are sent with the low bit set on each restart.
     */
    public final int changed;

    public SelectedPhotoThumbnailRecomposer(AlbumViewModel viewModel, MediaItem selection, int count, boolean enabled, boolean visible, int changed) {
        this.viewModel = viewModel;
        this.selection = selection;
        this.count = count;
        this.enabled = enabled;
        this.visible = visible;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // enabled and visible are both booleans in constructor order. Swapping them compiles but
        // changes the thumbnail behavior.
        BottomSelectionBarKt.SelectedPhotoThumbnail(viewModel, selection, count, enabled, visible, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
