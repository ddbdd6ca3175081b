package com.renvozo.library.analytics.sdk.job

import com.renvozo.library.analytics.base.job.JobScheduler

/**
 * Job engine of the analytics SDK: event, GID and upload jobs run on it one after another.
 */
object JobEngine {
    private val scheduler = JobScheduler("Teemo-Job")

    @JvmStatic
    fun scheduler(): JobScheduler = scheduler
}
