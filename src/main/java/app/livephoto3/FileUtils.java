/*
 * Stream and file helpers for temp files, deletion and byte copying, which log errors instead of
 * throwing where they can. copyToFile opens the destination and hands off to copyStream, which
 * drains the input in 32 KB reads and closes it. copyTail first skips to the last length bytes of
 * a buffered stream and then also uses copyStream. Deletion and close errors are logged under the
 * same tag and swallowed, so callers can use these helpers in finally blocks.
 */
package app.livephoto3;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FileUtils {

    public static void closeQuietly(final Closeable closeable) {
        if (null == closeable) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable throwable) {
            Log.w("MDC_Utils", "close fail.");
        }
    }

    public static File createTempFile() {
        try {
            // A null prefix lets the JDK pick the name, and the file is created in the default
            // temp directory; callers must delete it, and null comes back on failure.
            Path tempFilePath = Files.createTempFile(null, ".tmp");
            return new File(tempFilePath.toString());
        } catch (IOException e) {
            Log.w("MDC_Utils", "createTmpFile fail:" + e.getMessage());
            return null;
        }
    }

    public static void deleteFile(File file) {
        // Null or missing files are ignored; deleteIfExists also returns quietly if the file
        // disappears after this check.
        if (file == null || !file.exists()) {
            return;
        }
        try {
            Files.deleteIfExists(file.toPath());
        } catch (IOException e) {
            Log.w("MDC_Utils", "delete fail:" + e.getMessage());
        }
    }

    public static void deletePath(String filePath) {
        // Null or empty paths are skipped, so callers can pass a path that was never assigned.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            Files.deleteIfExists(Paths.get(filePath));
        } catch (IOException e) {
            Log.w("MDC_Utils", "delete fail:" + e.getMessage());
        }
    }

    public static long copyToFile(InputStream inputStream, File dest, boolean isAppend)
            throws IOException {
        // The result is -1 when the input is null, 0 for an empty input, and otherwise the number
        // of bytes copied.
        long copied = -1L;
        if (inputStream != null) {
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(dest, isAppend);
            } catch (IOException | RuntimeException e) {
                // The input is closed here because copyStream, which normally closes it, is never
                // reached when the output can't be opened.
                closeQuietly(inputStream);
                throw e;
            }
            try (FileOutputStream out = outputStream) {
                copied = copyStream(inputStream, out);
            }
        }

        return copied;
    }

    public static long copyStream(InputStream inputStream, FileOutputStream outputStream)
            throws IOException {
        if (inputStream != null) {
            try {
                // Copies in 32,768-byte chunks; for example, a 100,000-byte input takes four reads
                // of data before read returns -1, and count ends at 100000.
                byte[] buffer = new byte[32768];
                int bytesRead;
                long count = 0L;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                    count += bytesRead;
                }
                return count;
            } finally {
                // Closes the input even when a write fails; the output stream is left to the
                // caller.
                inputStream.close();
            }
        }

        if (inputStream != null) {
            inputStream.close();
        }

        return -1L;
    }

    public static long copyTail(BufferedInputStream inputStream, FileOutputStream outputStream, int length)
            throws IOException {
        // available() is used as the number of bytes left, and a request longer than that returns
        // -1 without reading.
        if (length > inputStream.available()) {
            return -1L;
        }

        // Example: with 5,000 bytes available and length 1,200, toSkip is 3,800, which leaves
        // exactly the tail to copy.
        int toSkip = inputStream.available() - length;
        long skipped = 0;
        if (toSkip > 0 && inputStream.available() >= toSkip) {
            while (skipped < toSkip) {
                long skip = inputStream.skip(toSkip - skipped);
                // skip can return 0 before the end, so stopping here avoids an endless loop, and
                // the mismatch check below reports it.
                if (skip == 0) {
                    break;
                }
                skipped += skip;
            }
        }
        if (skipped != toSkip) {
            Log.e("MDC_Utils", "saveTailInputStreamToFile skip error,"
                    + "skip: " + skipped + ", should: " + toSkip);
            // A short skip returns 0 rather than -1, so a caller comparing the result with a
            // positive length sees a failure either way.
            return 0L;
        }

        return copyStream(inputStream, outputStream);
    }
}
