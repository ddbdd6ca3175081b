/*
 * Builds upload error responses and maps exceptions to numeric error codes. The codes toErrorCode
 * gives for an unknown host, a timeout, a refused connection, a broken pipe and a missing file are
 * exactly those isNetworkError accepts, so the two can be chained to classify a failure.
 */
package upload.error;

import com.renvozo.puff.Puff.PuffError;
import com.renvozo.puff.Puff.PuffResponse;
import com.renvozo.puff.error.FileSizeException;
import com.renvozo.puff.uploader.library.error.CancelledException;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class UploadErrors {
    public static PuffResponse cancelledResult() {
        PuffError error = new PuffError("upload", "cancelled by user", -2);
        return new PuffResponse(error);
    }

    public static PuffResponse localErrorResult(String message) {
        PuffError error = new PuffError("localError", message, -3);
        return new PuffResponse(error);
    }

    /**
     * True for -1, -1001, -1003, -1004 and -1005; the cancellation code -2 and any other code give
     * false.
     */
    public static boolean isNetworkError(int code) {
        return code == -1 || code == -1003 || code == -1004 || code == -1001 || code == -1005;
    }

    /**
     * Checks run in a fixed order and the first match wins; a CancelledException and a message
     * starting with Canceled both give -2 before any type test, a null throwable gives -20007 and
     * anything unmatched gives 1.
     */
    public static int toErrorCode(Throwable throwable) {
        if (throwable == null) {
            return -20007;
        }
        String message = throwable.getMessage();
        if (throwable instanceof CancelledException || (message != null && message.startsWith("Canceled"))) {
            return -2;
        }
        if (throwable instanceof UnknownHostException) {
            return -1003;
        }
        // indexOf equal to 0 means the message begins with Broken pipe; this test comes before the
        // type checks, so a SocketTimeoutException with that message gives -1005, not -1001.
        if (message != null && message.indexOf("Broken pipe") == 0) {
            return -1005;
        }
        if (throwable instanceof SocketTimeoutException) {
            return -1001;
        }
        if (throwable instanceof ConnectException) {
            return -1004;
        }
        if (throwable instanceof FileNotFoundException) {
            return -1;
        }
        if (throwable instanceof FileSizeException) {
            return -20005;
        }
        // Probes for Cronet on the classpath; the result does not change the code returned.
        try {
            Class.forName("org.chromium.net.CronetEngine");
        } catch (Exception ignored) {
        }
        return 1;
    }
}
