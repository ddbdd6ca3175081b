/*
 * Casts the incoming id to Long and forwards it to
 * PhotoDataUseCase$queryPhotosByIds$2.placeholder, returning that result.
 */
package com.renvozo.picchi.business.album.usecase;

import kotlin.jvm.functions.Function1;

public final class PhotoIdQueryFunction implements Function1 {
    @Override
    public final Object invoke(Object id) {
        return PhotoDataUseCase$queryPhotosByIds$2.placeholder((Long) id);
    }
}
