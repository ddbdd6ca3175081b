package xiaomi;

import android.content.Context;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import motionxmp.MotionLivePhotoChecker;

/**
 * Stand-in for Xiaomi's live-photo helper (a phone maker's library, not served). Streams open as
 * usual (content:// and file:// uris); the live-photo check needs Xiaomi's XMP reader, which is
 * absent, so isLivePhoto answers false.
 */
public final class XiaomiLivePhotoUtils {

    private XiaomiLivePhotoUtils() {
    }

    public static InputStream openUriStream(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            if ("content".equals(uri.getScheme())) {
                return context.getContentResolver().openInputStream(uri);
            }
            if ("file".equals(uri.getScheme())) {
                return new FileInputStream(new File(uri.getPath()));
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return null;
    }

    public static boolean isLivePhoto(MotionLivePhotoChecker checker) {
        return false;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // Nothing more to free.
        }
    }
}
