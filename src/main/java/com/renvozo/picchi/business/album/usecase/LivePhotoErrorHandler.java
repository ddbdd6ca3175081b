/*
 * Error callback bound to one photo item: invoking it with a failure forwards that item to the use
 * case's onLivePhotoError and returns Unit.
 */
package com.renvozo.picchi.business.album.usecase;

import albummodel.PhotoItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LivePhotoErrorHandler implements Function1 {

    public final AlbumLivePhotoUseCase useCase;

    public final PhotoItem photoItem;

    public LivePhotoErrorHandler(AlbumLivePhotoUseCase albumLivePhotoUseCase, PhotoItem photoItem) {
        this.useCase = albumLivePhotoUseCase;
        this.photoItem = photoItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for a non-Throwable argument, and the Throwable
        // itself is not passed on.
        Throwable it = (Throwable) obj;
        this.useCase.onLivePhotoError(this.photoItem);
        return Unit.INSTANCE;
    }
}
