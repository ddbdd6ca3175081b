package app.layout2

import com.google.common.util.concurrent.ListenableFuture

/**
 * A source that exposes its result as a future.
 */
interface FutureSource {
    /**
     * @return the underlying future.
     */
    val future: ListenableFuture<*>
}
