/*
 * Defers creation of the album's paging source until the caller asks for one. invoke() passes the
 * captured view model, album photo and flag unchanged to
 * AlbumViewModel$photos$1.createPagingSource and returns its result.
 */
package com.renvozo.picchi.business.album.viewmodel;

import albummodel.AlbumPhoto;

import kotlin.jvm.functions.Function0;

public final class AlbumPhotosProvider implements Function0 {
    public final AlbumViewModel albumViewModel;
    public final AlbumPhoto albumPhoto;
    public final boolean pagingFlag;

    public AlbumPhotosProvider(AlbumViewModel albumViewModel, AlbumPhoto albumPhoto, boolean pagingFlag) {
        this.albumViewModel = albumViewModel;
        this.albumPhoto = albumPhoto;
        this.pagingFlag = pagingFlag;
    }

    @Override
    public final Object invoke() {
        AlbumViewModel albumViewModel = this.albumViewModel;
        AlbumPhoto albumPhoto = this.albumPhoto;
        boolean pagingFlag = this.pagingFlag;
        // Nothing is cached here, so every invoke() makes a new createPagingSource call with the
        // same three captured values.
        return AlbumViewModel$photos$1.createPagingSource(albumViewModel, albumPhoto, pagingFlag);
    }
}
