/*
 * Immutable pair of a photo URI and bitmap; the only constructor leaves bitmap null, so
 * SsoPlatform builds its SharePhoto entries from the URI alone.
 */
package com.renvozo.libmtsns.framwork.i;

import android.graphics.Bitmap;
import android.net.Uri;

public final class PhotoItem {
    public final Uri uri;
    public final Bitmap bitmap;

    public PhotoItem(Uri uri) {
        this.uri = uri;
        this.bitmap = null;
    }
}
