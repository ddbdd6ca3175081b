/*
 * Process observer that waits one second after start, then until gid privacy control and the
 * network switch are both on, and then runs a CloudFetchTask with the context on a background
 * thread. formatSize turns a byte count into kilobytes and picks a format by magnitude.
 */
package com.bradalin.monitor

import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.observer.ObserverAtom
import com.renvozo.library.analytics.base.observer.ProcessObserver
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.job.JobEngine
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import java.util.Locale

class StorageSizeReporter(
  val enabled: Boolean,
  val retryOnFail: Boolean
) : ProcessObserver, Runnable {
  override fun onProcessStart(param: ObserverAtom<String>) {
    JobEngine.scheduler().post(this, 1000L)
  }

  override fun run() {
    val tc = TeemoContext.instance()
    if (tc == null) {
      TeemoLog.d("PER", "tc is null")
      return
    }
    if (!tc.isPrivacyControlOn(PrivacyControl.C_GID) || !tc.isSwitchOn(Switcher.NETWORK)) {
      // Re-posts itself one second later, so it polls until both gates are on.
      JobEngine.scheduler().post(this, 1000L)
      return
    }

    val c = tc.context
    if (c == null) {
      TeemoLog.d("PER", "c is null")
      return
    }

    ThreadUtils.runOnAsyncBackgroundThread(CloudFetchTask(this, c, tc))
  }

  companion object {
    fun formatSize(bytes: Long): String {
      val sb = StringBuilder(64)
      // Float division: 2048 bytes gives 2.0 and takes the under-10 branch, while 512000 bytes
      // gives 500.0 and takes the last branch.
      val kBytes = bytes / 1024.0f
      sb.append(if (kBytes < 1.0f) {
        String.format(Locale.US, "", kBytes)
      } else if (kBytes < 10.0f) {
        String.format(Locale.US, "", kBytes)
      } else if (kBytes < 100.0f) {
        String.format(Locale.US, "", kBytes)
      } else {
        String.format(Locale.US, "", kBytes)
      })
      sb.append("")
      return sb.toString()
    }
  }
}
