/*
 * Keeps a manager's task list and response cache, beside a thread pool shared by every manager.
 */
package com.renvozo.library.mtaigc.aigc

import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import aigc.MtAigcThreadFactory

class AigcTaskManager {

    val tasks = ArrayList<AigcRequestTask>()
    val responseCache = AigcResponseCache()

    companion object {
        // Built on first access. Core size 0 with a SynchronousQueue hands each job straight to a
        // thread, starting a new one when none is idle; idle threads end after 60 seconds.
        val commonThreadPool: Lazy<ExecutorService> = lazy {
            ThreadPoolExecutor(
                0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                SynchronousQueue(), MtAigcThreadFactory()
            )
        }
    }
}
