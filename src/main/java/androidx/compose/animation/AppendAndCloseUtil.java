/*
 * Two static helpers. One appends a boolean and a character to a caller's builder and returns the
 * builder's whole text. The other disposes of a resource by choosing a release call from its
 * runtime type. Any failure during disposal leaves closeResource through a generic rethrow helper
 * without being wrapped.
 */
package androidx.compose.animation;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class AppendAndCloseUtil {

    /**
     * The builder is changed in place, so earlier text stays in front. For example, an empty
     * builder with true and ';' returns "true;".
     */
    public static String appendBooleanAndChar(StringBuilder builder, boolean value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    // Closes, shuts down, recycles or releases the given resource depending on its type.
    public static void closeResource(AutoCloseable resource) {
        try {
            // A null resource fails every instanceof test here and ends in
            // IllegalArgumentException.
            if (resource instanceof AutoCloseable) {
                resource.close();
            } else {
                if (!(resource instanceof ExecutorService)) {
                    if (resource instanceof TypedArray) {
                        ((TypedArray) resource).recycle();
                        return;
                    } else if (resource instanceof MediaMetadataRetriever) {
                        ((MediaMetadataRetriever) resource).release();
                        return;
                    } else {
                        throw new IllegalArgumentException();
                    }
                }
                final ExecutorService executorService = (ExecutorService) resource;
                // The common ForkJoinPool is left running; only other executors are shut down and
                // awaited.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                // Waits in one-day slices, so the loop ends only once termination
                                // is reported.
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                // The first interrupt escalates to shutdownNow; later interrupts
                                // are absorbed and waiting continues.
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        // Restore the interrupt flag once the executor has terminated
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // rethrow$ always throws, so this throw only satisfies the compiler's flow analysis.
            throw rethrow$(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails and checked throwables propagate undeclared.
        throw (T) thrown;
    }
}
