package com.renvozo.library.analytics.base.job

/**
 * Job engine of the SDK's base module.
 */
object DefaultJobEngine {
    private val scheduler = JobScheduler("Teemo-BaseJob")

    @JvmStatic
    fun scheduler(): JobScheduler = scheduler
}
