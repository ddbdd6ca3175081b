/*
 * Builds the album's live-photo use case on demand. Each invoke() call constructs a new
 * AlbumLivePhotoUseCase from the stored Application and the view model's photoDataUseCase.
 */
package com.renvozo.picchi.business.album.viewmodel;

import android.app.Application;

import com.renvozo.picchi.business.album.usecase.AlbumLivePhotoUseCase;

import kotlin.jvm.functions.Function0;

public final class AlbumLivePhotoUseCaseProvider implements Function0 {
    public final Application app;
    public final AlbumViewModel albumViewModel;

    public AlbumLivePhotoUseCaseProvider(Application app, AlbumViewModel albumViewModel) {
        this.app = app;
        this.albumViewModel = albumViewModel;
    }

    @Override
    public final Object invoke() {
        Application app = this.app;
        AlbumViewModel albumViewModel = this.albumViewModel;
        // photoDataUseCase is read from the view model when invoke() runs, not when the provider
        // is created, so a later replacement of that field is picked up.
        return new AlbumLivePhotoUseCase(app, albumViewModel.photoDataUseCase);
    }
}
