/*
 * Names each new thread MtAigc-thread-N, with N counting up from 1 atomically so concurrent calls
 * get distinct numbers.
 */
package aigc

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class MtAigcThreadFactory : ThreadFactory {

    private val threadCount = AtomicInteger(1)

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "MtAigc-thread-${threadCount.getAndIncrement()}")
    }
}
