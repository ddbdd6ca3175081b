/*
 * Exposes a callback-completed value as a plain Future. Constructing an instance creates a
 * ListenableFuture through CallbackToFutureAdapter, which hands this object its Completer. Every
 * Future method delegates to that future, and whoever holds completer resolves it with set,
 * setException or setCancelled.
 */
package aigc

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class FutureAdapter<T> : CallbackToFutureAdapter.Resolver<T>, Future<T> {

    /**
     * Must stay declared before future: getFuture calls attachCompleter during construction, and a
     * null initializer placed after it would wipe the stored completer.
     */
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<T>? = null

    @JvmField
    val future = CallbackToFutureAdapter.getFuture(this)

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<T>): Any? {
        this.completer = completer
        // The returned value serves only as a debug label in the future's toString.
        return null
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return future.cancel(mayInterruptIfRunning)
    }

    override fun isCancelled(): Boolean {
        return future.isCancelled
    }

    override fun isDone(): Boolean {
        return future.isDone
    }

    override fun get(): T {
        return future.get()
    }

    override fun get(timeout: Long, unit: TimeUnit): T {
        return future.get(timeout, unit)
    }
}
