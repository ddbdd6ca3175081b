/*
 * Two-argument callback that redraws SelectedPhotosThumbnailList from the captured selected media
 * list, current item, item click and action callbacks, pager state and enabled flag. The list and
 * pager state are held by reference, so a redraw sees whatever they hold when it runs, not a
 * snapshot taken at capture.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.album.mode.MediaItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recompose entry that calls the selected photos thumbnail list again with the captured arguments.
public final class PreviewListComposable implements Function2 {
    /**
     * Raw List with no element type; it is passed to the callee as the same reference.
     */
    public final List selectedMedia;
    public final MediaItem currentMedia;
    public final Function1 onItemClick;
    public final Function0 onAction;
    public final PagerState pagerState;
    public final boolean enabled;
    public final int changed;

    public PreviewListComposable(List selectedMedia, MediaItem currentMedia, Function1 onItemClick,
            Function0 onAction, PagerState pagerState, boolean enabled, int changed) {
        this.selectedMedia = selectedMedia;
        this.currentMedia = currentMedia;
        this.onItemClick = onItemClick;
        this.onAction = onAction;
        this.pagerState = pagerState;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Captured flags with bit 0 set, then updateChangedFlags; invoke's own integer argument is
        // only unboxed.
        int cs = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

        PhotoPreviewBottomBarKt.SelectedPhotosThumbnailList(selectedMedia, currentMedia, onItemClick, onAction,
                pagerState, enabled, composer, cs);
        return Unit.INSTANCE;
    }
}
