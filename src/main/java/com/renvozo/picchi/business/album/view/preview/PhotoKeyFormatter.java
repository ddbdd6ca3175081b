/*
 * Turns a page index into a string key, using the captured mapper to look up the photo at that
 * index.
 */
package com.renvozo.picchi.business.album.view.preview;

import kotlin.jvm.functions.Function1;

import model.PhotoItem;

public final class PhotoKeyFormatter implements Function1 {
    public final Function1 mapper;

    public PhotoKeyFormatter(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object invoke(Object indexArg) {
        Integer index = (Integer) indexArg;
        int intValue = index;
        // The mapper gets the boxed index and may return null. Index 3 with id 42 gives "42_3",
        // and a null photo gives "null_3".
        PhotoItem photoItem = (PhotoItem) this.mapper.invoke(index);
        // Key: "<photo id or null>_<index>"
        return String.valueOf(photoItem != null ? Long.valueOf(photoItem.id) : null) + "_" + intValue;
    }
}
