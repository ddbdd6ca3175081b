package liveutils;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the vendor motion-photo extractor (liveutils, not served). The vendor library is
 * absent here: no file counts as its motion photo and nothing is extracted, so callers fall back
 * to the PVG decoder or report failure.
 */
public final class MotionPhotoExtractor {

    private MotionPhotoExtractor() {
    }

    public static boolean isMotionPhotoPath(String path) {
        return false;
    }

    public static boolean isMotionPhotoUri(Context context, Uri uri) {
        return false;
    }

    public static boolean extractVideoFromPath(String path, String videoPath) {
        return false;
    }

    public static boolean extractVideoFromUri(Context context, Uri uri, String videoPath) {
        return false;
    }

    public static boolean extractImageFromPath(String path, String imagePath) {
        return false;
    }
}
