/*
 * Builds a one-thread executor with an unbounded queue, so submitted tasks run one at a time in
 * order.
 */
package com.renvozo.lib.videocache3.main

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

private object SocketThreadExecutorFactory : () -> ThreadPoolExecutor {
    override fun invoke(): ThreadPoolExecutor = ThreadPoolExecutor(1, 1,
            5, TimeUnit.SECONDS,
            LinkedBlockingQueue()).apply {
        // Allows even the single core thread to exit after five idle seconds.
        allowCoreThreadTimeOut(true)
    }
}
