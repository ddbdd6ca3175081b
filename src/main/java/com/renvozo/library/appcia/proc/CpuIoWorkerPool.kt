package com.renvozo.library.appcia.proc

import com.renvozo.library.appcia.base.utils.MtThreadUtils
import java.util.concurrent.ScheduledExecutorService

/**
 * The one scheduler on which the CPU and IO monitors sample /proc.
 */
object CpuIoWorkerPool {
    val scheduler: ScheduledExecutorService by lazy { MtThreadUtils.getScheduledThreadPoolExecutor(1, "mtcia_cpuio") }
}
