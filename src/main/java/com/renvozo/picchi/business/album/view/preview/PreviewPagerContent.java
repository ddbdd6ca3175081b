/*
 * Restart callback for the thumbnail row. It keeps the photo list, the current photo, the click
 * and back callbacks, the pager state and the visibility flag. Each call forwards them to
 * PhotoPreviewBottomBarKt.PhotoThumbnailRow with the supplied Composer. Unboxing the changed
 * argument through intValue throws on null or on a non-Integer, but the value itself is discarded.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import model.PhotoItem;

public final class PreviewPagerContent implements Function2 {
    public final List photos;
    public final PhotoItem photo;
    public final Function1 onPhotoClick;
    public final Function0 onBack;
    public final PagerState pagerState;
    public final boolean isVisible;
    /**
     * Holds the changed bits from the first composition, reused on each re-run.
     */
    public final int changedFlags;

    public PreviewPagerContent(List photos, PhotoItem photoItem, Function1 onPhotoClick, Function0 onBack, PagerState pagerState, boolean isVisible, int changedFlags) {
        this.photos = photos;
        this.photo = photoItem;
        this.onPhotoClick = onPhotoClick;
        this.onBack = onBack;
        this.pagerState = pagerState;
        this.isVisible = isVisible;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is forced on before the runtime adjusts the flags, so a value of 2 becomes
        // updateChangedFlags(3).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PhotoPreviewBottomBarKt.PhotoThumbnailRow(this.photos, this.photo, this.onPhotoClick, this.onBack, this.pagerState, this.isVisible, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
