package app.image;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the web view's scripts.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** A bitmap is usable when it exists and is not recycled. */
    public static boolean isValidBitmap(Bitmap bitmap) {
        return imaging.ImageUtils.isValid(bitmap);
    }
}
