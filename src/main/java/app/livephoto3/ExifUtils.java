/*
 * Wraps ExifInterface construction for a file; an IOException from reading it propagates to
 * callers.
 */
package app.livephoto3;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public final class ExifUtils {

    public static ExifInterface createExifInterface(File input) throws IOException {
        return new ExifInterface(input);
    }
}
