/*
 * Holds the view model, photo, showBars flag and modifier from the original call and forwards them
 * with the supplied Composer. The changed argument only has to be an Integer; the stored flags are
 * used instead.
 */
package com.renvozo.picchi.business.album.view.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import model.PhotoItem;

/**
 * Restart lambda that re-invokes PhotoPreviewTopBarKt.PreviewTopBar with the arguments captured when
 * it was created.
 */
public final class PreviewScreenContent implements Function2 {
    public final AlbumViewModel viewModel;
    public final PhotoItem photo;
    public final boolean showBars;
    public final Modifier modifier;
    /**
     * Holds the changed bits from the original call.
     */
    public final int changedFlags;

    public PreviewScreenContent(AlbumViewModel albumViewModel, PhotoItem photoItem, boolean showBars, Modifier modifier, int changedFlags) {
        this.viewModel = albumViewModel;
        this.photo = photoItem;
        this.showBars = showBars;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The low bit marks the call as forced; captured flags of 8 are passed on as
        // updateChangedFlags(9).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        PhotoPreviewTopBarKt.PreviewTopBar(this.viewModel, this.photo, this.showBars, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
