/*
 * Schedules a one-time cleanup of overdue log files three minutes after the first startTaskOnce
 * call, using the caller's coroutine scope.
 */
package com.renvozo.pug.helper

import android.content.Context
import com.renvozo.pug.core.Pug
import com.renvozo.pug.core.PugImplEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object DelayedTaskOnceWorker {

    private const val TAG = "DelayedTaskWorker"

    private var taskStarted = false

    private fun runTask(appContext: Context) {
        val dir = PugImplEnum.INSTANCE.pugConfig?.getValidLogDir()
        Pug.i(TAG, "DelayedTaskWorker -> runTask! $dir")
        FileHelper.cleanOverdueLog(appContext, dir)
    }

    fun startTaskOnce(scope: CoroutineScope, appContext: Context) {
        if (taskStarted) {
            return
        }

        // The flag is set before launching, so later calls return at once even while the delay is
        // still pending.
        taskStarted = true

        scope.launch {
            delay(1000L * 60 * 3)

            runTask(appContext)
        }
    }
}
