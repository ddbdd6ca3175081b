/*
 * Restart callback that stores everything PhotoPreviewBottomBarKt.PhotoPreviewBottomBar needs.
 * That includes the view model, page and back callbacks, the shared PagerState, the current photo,
 * the fullscreen flag and the modifier. On each invocation it calls that composable again with the
 * given Composer. Because the PagerState instance is captured rather than copied, the re-run sees
 * the pager's current page and not the page at capture time.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import model.PhotoItem;

public final class PreviewPagerBottomBar implements Function2 {
    public final AlbumViewModel viewModel;
    public final Function1 onPageSelected;
    public final Function0 onBack;
    public final PagerState pagerState;
    public final PhotoItem photo;
    public final boolean isFullscreen;
    public final Modifier modifier;
    /**
     * Holds the caller's changed bits; these, not the invocation argument, drive the forwarded
     * flags.
     */
    public final int changedFlags;

    public PreviewPagerBottomBar(AlbumViewModel albumViewModel, Function1 onPageSelected, Function0 onBack, PagerState pagerState, PhotoItem photoItem, boolean isFullscreen, Modifier modifier, int changedFlags) {
        this.viewModel = albumViewModel;
        this.onPageSelected = onPageSelected;
        this.onBack = onBack;
        this.pagerState = pagerState;
        this.photo = photoItem;
        this.isFullscreen = isFullscreen;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // OR-ing in 1 sets the low force bit, so captured flags of 4 are passed on as
        // updateChangedFlags(5).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PhotoPreviewBottomBarKt.PhotoPreviewBottomBar(this.viewModel, this.onPageSelected, this.onBack, this.pagerState, this.photo, this.isFullscreen, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
