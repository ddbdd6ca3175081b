/*
 * Two static helpers. One appends an int and then a string to a builder and returns the whole
 * text. The other releases a resource according to its runtime type, and any failure during
 * release, checked or not, is rethrown unchanged.
 */
package androidx.compose.runtime;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ResourceCloser {
    /**
     * The number goes before the text: for a builder holding "a", the arguments ("px", 12) yield
     * "a12px".
     */
    public static final String appendIntAndString(StringBuilder sb, String str, int i) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static final void closeResource(AutoCloseable autoCloseable) {
        try {
            // Type checks run in order and the first match wins; a null matches none and ends in
            // IllegalArgumentException, which is then rethrown as is.
            if (autoCloseable instanceof AutoCloseable) {
                autoCloseable.close();
            } else if (autoCloseable instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) autoCloseable;
                // The shared common pool is never shut down here.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean isTerminated = executorService.isTerminated();
                    if (!isTerminated) {
                        // Waits in one-day steps until termination. The first interruption
                        // switches to shutdownNow, and later interruptions just keep waiting.
                        executorService.shutdown();
                        int i = 0;
                        do {
                            try {
                                isTerminated = executorService.awaitTermination(1, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
                                if (i == 0) {
                                    executorService.shutdownNow();
                                    i = 1;
                                }
                            }
                        } while (!isTerminated);
                        // Restores the interrupted status that awaitTermination cleared, so the
                        // caller can still see the interruption.
                        if (i != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (autoCloseable instanceof TypedArray) {
                ((TypedArray) autoCloseable).recycle();
            } else if (autoCloseable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) autoCloseable).release();
            } else {
                throw new IllegalArgumentException();
            }
        } catch (Throwable throwable) {
            // sneakyThrow throws by itself, so this outer throw is never reached; it only lets the
            // catch block end without a return.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
