/*
 * Completion callback that frees the captured bitmap once the image kit reports the work done.
 */
package com.renvozo.picchi.business.aldedex.usecase;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.listener.MTIKComplete;

public final class BitmapRecycleCallback implements MTIKComplete.completeWithVoid {
    public final Bitmap bitmap;

    public BitmapRecycleCallback(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void complete() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            // A null or already recycled bitmap is skipped, so a repeated complete call never
            // recycles the same bitmap twice.
            if (bitmap.isRecycled()) {
                bitmap = null;
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
