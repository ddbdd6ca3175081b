/*
 * Defers an album photo load: it captures a view model, an AlbumModel query and a refresh flag,
 * and each invoke passes all three to AlbumViewModel$photos$1.loadPhotos, returning that call's
 * result unchanged.
 */
package com.renvozo.picchi.business.album.viewmodel;

import app.album.mode.AlbumModel;

import kotlin.jvm.functions.Function0;

public final class AlbumPhotosAction implements Function0 {

    public final AlbumViewModel viewModel;
    public final AlbumModel query;
    public final boolean refresh;

    public AlbumPhotosAction(AlbumViewModel albumViewModel, AlbumModel albumModel, boolean refresh) {
        this.viewModel = albumViewModel;
        this.query = albumModel;
        this.refresh = refresh;
    }

    @Override
    public final Object invoke() {
        return AlbumViewModel$photos$1.loadPhotos(this.viewModel, this.query, this.refresh);
    }
}
