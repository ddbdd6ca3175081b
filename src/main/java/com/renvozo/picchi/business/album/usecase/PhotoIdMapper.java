/*
 * Function1 adapter that casts each argument to Long and returns the result of mapPhotoId for it.
 */
package com.renvozo.picchi.business.album.usecase;

import kotlin.jvm.functions.Function1;

public final class PhotoIdMapper implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return PhotoDataUseCase$queryPhotosByIds$2.mapPhotoId((Long) obj);
    }
}
