/*
 * Runnable that, when webview checks are enabled, reads the device level and posts a
 * DelayedStartTask to the job scheduler one second later, with a flag chosen by that level.
 */
package com.bradalin.monitor

import com.renvozo.library.analytics.base.utils.DeviceLevelCollector
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.job.JobEngine
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import java.io.File

class DeviceLevelStarter(config: StartupObserver) : Runnable {
  val config: StartupObserver = config
  override fun run() {
    if (!this.config.enableWebViewCheck) return
    val c = TeemoContext.instance()?.context
    if (c != null && File(c.filesDir, "").exists()) return
    val tc = TeemoContext.instance()
    val ctx = tc?.context
    if (ctx == null) {
      TeemoLog.w("", "ua start ctx=$ctx")
      return
    }
    val level = DeviceLevelCollector.getDeviceLevel(ctx)
    // Example with retryCount 3: level 2 posts the task flagged true only when enableFileCheck is
    // set, and otherwise nothing is scheduled; level 3 posts it flagged false.
    if (level < this.config.retryCount) {
      if (this.config.enableFileCheck) {
        TeemoLog.d("", "")
        val task = DelayedStartTask(this.config, true)
        JobEngine.scheduler().post(task, 1000L)
      } else {
        TeemoLog.d("", "")
      }
    } else {
      val task = DelayedStartTask(this.config, false)
      JobEngine.scheduler().post(task, 1000L)
    }
  }
}
