/*
 * Watches sessions for a start timeout. scheduleTimeout posts a 6-second runnable on handler,
 * keyed by the session's hash code, and cancelTimeout removes it. A fired runnable may start log
 * collection once and set timeoutState to 3. onSocketTimeout later stops collecting when that
 * state is 3 and collectState is neither -1 nor -2. Nothing is scheduled or cancelled while
 * handler is null.
 */
package logcollect

import android.os.Handler
import android.os.HandlerThread
import com.renvozo.lib.videocache3.main.VideoCacheLogger

object TimeoutMonitor {
    @JvmField
    var handler: Handler? = null

    @JvmField
    var handlerThread: HandlerThread? = null

    @JvmField
    val pendingTimeouts = HashMap<Int, Runnable>()

    // 3 once a start timeout has fired, 0 after a reset
    @JvmField
    var timeoutState = 0

    @JvmStatic
    fun cancelTimeout(session: Any) {
        val h = handler ?: return
        synchronized(pendingTimeouts) {
            val hash = session.hashCode()
            val runnable = pendingTimeouts.remove(hash)
            if (runnable != null) {
                h.removeCallbacks(runnable)
            }
        }
    }

    @JvmStatic
    fun scheduleTimeout(session: Any, event: String) {
        val h = handler ?: return
        synchronized(pendingTimeouts) {
            val hash = session.hashCode()
            // Rescheduling the same hash first drops the earlier runnable, so only the newest
            // timer per session fires.
            pendingTimeouts[hash]?.let(h::removeCallbacks)
            val runnable = Runnable {
                if (LogBuffer.collecting) {
                    val state = CollectController.collectState
                    // While collecting, only a negative collectState other than -1 clears the
                    // state. Otherwise an earlier 3 blocks a repeat start.
                    if (state != -1 && state < 0) {
                        timeoutState = 0
                    }
                } else {
                    timeoutState = 0
                }
                if (handler != null && timeoutState != 3) {
                    timeoutState = 3
                    CollectController.startCollect("$event start time out $hash")
                }
            }
            pendingTimeouts[hash] = runnable
            h.postDelayed(runnable, 6000L)
        }
    }

    @JvmStatic
    fun onSocketTimeout() {
        if (VideoCacheLogger.isLoggable()) {
            VideoCacheLogger.logDebug("onSocketTimeOut")
        }
        if (timeoutState == 3) {
            val state = CollectController.collectState
            if (state != -1 && state != -2) {
                LogBuffer.collecting = false
            }
        }
    }
}
