/*
 * Gates log collection: startCollect turns on LogBuffer collecting and logs the reason, unless
 * collectState is still -2.
 */
package logcollect

import com.renvozo.lib.videocache3.main.VideoCacheLogger

object CollectController {
    // -2 keeps collecting switched off
    @JvmField
    var collectState = -2

    @JvmStatic
    fun startCollect(reason: String) {
        if (collectState == -2) {
            return
        }
        LogBuffer.collecting = true
        VideoCacheLogger.logDebug("start collect: $reason")
    }
}
