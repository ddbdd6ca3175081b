/*
 * Two-argument callback that redraws PhotoPreviewBottomBar with the captured view model, action
 * and dismiss callbacks, pager state, current media item, enabled flag and modifier on the
 * Composer passed to invoke. Argument order in the call matches field order, so a new bottom bar
 * parameter needs a field, a constructor parameter and an argument in the same position.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.album.mode.MediaItem;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose entry that calls the preview bottom bar again with the captured arguments.
public final class PreviewPagerComposable implements Function2 {
    public final AlbumViewModel viewModel;
    public final Function1 onAction;
    public final Function0 onDismiss;
    public final PagerState pagerState;
    /**
     * currentMedia is fixed at construction while pagerState can move to another page, so the two
     * can disagree until a new instance is built.
     */
    public final MediaItem currentMedia;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changed;

    public PreviewPagerComposable(AlbumViewModel viewModel, Function1 onAction, Function0 onDismiss,
            PagerState pagerState, MediaItem currentMedia, boolean enabled, Modifier modifier, int changed) {
        this.viewModel = viewModel;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.pagerState = pagerState;
        this.currentMedia = currentMedia;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Same flag rule as the other redraw callbacks here: bit 0 set, then updateChangedFlags.
        int cs = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

        PhotoPreviewBottomBarKt.PhotoPreviewBottomBar(viewModel, onAction, onDismiss, pagerState, currentMedia,
                enabled, modifier, composer, cs);
        return Unit.INSTANCE;
    }
}
