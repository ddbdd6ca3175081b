package app.layout2

import com.google.common.util.concurrent.y_2

/**
 * A source that exposes its result as a future.
 */
interface FutureSource {
    /**
     * @return the underlying future.
     */
    val future: y_2<*>
}
