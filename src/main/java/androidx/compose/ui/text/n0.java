/*
 * Text inclusion strategy whose bounds test is TextInclusionStrategy.Companion.c. The class also
 * carries a static helper that releases a resource in the way its runtime type calls for.
 */
package androidx.compose.ui.text;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import androidx.compose.ui.geometry.Rect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class n0 implements TextInclusionStrategy {
    // Closes, shuts down, recycles or releases the given resource depending on its type.
    public static void a(Object obj) throws Exception {
        // AutoCloseable is tested first, so an object that is also one of the later types is
        // closed here rather than handled by those branches.
        if (obj instanceof AutoCloseable) {
            ((AutoCloseable) obj).close();
            return;
        }
        if (obj instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) obj;
            // The common pool and executors that have already terminated are left untouched, and
            // the method returns without waiting.
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                executorService.shutdown();
                boolean interrupted = false;
                boolean released = false;
                // Waits in one-day slices until the executor terminates. A first interrupt
                // switches to shutdownNow and waiting goes on. Afterwards the thread's interrupt
                // flag is set again so the interrupt is not lost.
                while (!released) {
                    try {
                        released = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return;
            }
            return;
        }
        if (obj instanceof TypedArray) {
            ((TypedArray) obj).recycle();
        } else {
            // Any other type, null included, reaches this point and raises
            // IllegalArgumentException.
            if (!(obj instanceof MediaMetadataRetriever)) {
                throw new IllegalArgumentException();
            }
            ((MediaMetadataRetriever) obj).release();
        }
    }

    @Override // androidx.compose.ui.text.TextInclusionStrategy
    public boolean isIncluded(Rect textBounds, Rect targetBounds) {
        boolean isIncluded = TextInclusionStrategy.Companion.c(textBounds, targetBounds);
        return isIncluded;
    }
}
