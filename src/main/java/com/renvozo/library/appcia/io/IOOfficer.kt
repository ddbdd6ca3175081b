/*
 * Serves as the IO service and, on init, turns its config into running monitors. The control state
 * decides whether IO monitoring is on and supplies the threshold, interval and sutime values. Once
 * enabled, it clears old collector files in the background and configures IOCollector. It then
 * starts a 10-second periodic recorder and a frame monitor that samples on severe frame drops.
 * Finally it hooks ANR reports so each one triggers a fresh sample and sends process and thread
 * snapshots as a tracking event.
 */
package com.renvozo.library.appcia.io

import android.content.Context
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.report.BaseReport
import com.renvozo.library.appcia.base.service.ICrashService
import com.renvozo.library.appcia.base.service.IIOService
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper

internal class IOOfficer(ioInitConfig: IOInitConfig) : BaseReport<IOInitConfig>(ioInitConfig), IIOService {

    private var ioStatsRecorder: IOStatsRecorder? = null
    private var frameMonitor: IOFrameMonitor? = null
    
    companion object {
        private const val TAG = "IOMonitor"
    }

    override fun getName(): String = "IO"

    override fun isReady(): Boolean = true

    // Start engine for IO monitoring
    override fun onInit(context: Context, controlState: MTControlState) {
        // Returning here creates no state at all, so while the switch is off neither monitor
        // starts and no ANR callback is registered.
        if (!controlState.ioSW(config.ioSw)) return

        // Each value is first offered the local config value; the IOInitConfig default after ?: is
        // used only when the control state returns null.
        val threshold = controlState.ioSwitchThreshold(config.ioSwitchThreshold) ?: IOInitConfig.INIT_SWITCH_THRESHOLD
        val interval = controlState.ioThreadsInterval(config.ioThreadsInterval) ?: IOInitConfig.INIT_THREADS_INTERVAL
        val sutimeEnable = controlState.ioSutimeEnable(config.ioSutimeEnable) ?: IOInitConfig.INIT_SUTIME_ENABLE

        safeCallAppCIABackgroundThread {
            // Failures while clearing are caught and logged, so they do not escape the background
            // task.
            try {
                IOCollector.clear(context)
            } catch (e: Exception) {
                AppCIALog.e1(TAG, "Failed to clear files", e)
            }
        }
        IOCollector.configure(threshold, interval, sutimeEnable)

        // Start periodic monitoring (10 seconds interval)
        ioStatsRecorder = IOStatsRecorder(
            context = context,
            intervalSec = 10L,
            onSample = { ctxtSwitches, rate, highLoad ->
                AppCIALog.d1(TAG, "voluntaryCtxtSwitches=$ctxtSwitches, rate/s=${"%.1f".format(rate)}, highLoad=$highLoad")
            }
        )
        ioStatsRecorder?.start()
        
        // Start frame rate monitoring for severe drop detection
        frameMonitor = IOFrameMonitor {
            // Sampling is handed to a background call rather than run inside the frame monitor's
            // callback.
            safeCallAppCIABackgroundThread {
                val m = IOCollector.sampleNow(context, true)
                AppCIALog.d1(TAG, "Severe drop sample: ctxtSwitches=${m.voluntaryCtxtSwitches}, rate/s=${"%.1f".format(m.rate)}, highLoad=${m.highLoad}")
            }
        }
        frameMonitor?.start()
        
        // Register ANR callback
        val anrCallback = object : ICrashService.AnrCallback {
            override fun onAnr(logId: String) {
                safeCallAppCIABackgroundThread {
                    // The exports run in the completion lambda passed to sampleNow, so the
                    // snapshots are read after this sample.
                    IOCollector.sampleNow(context, true) { _ ->
                        val proSnapshot = IOCollector.exportProcessMetricsToJson(context)
                        val thrSnapshot = IOCollector.exportThreadMetricsToJson(context)
                        
                        AppCIALog.d1(TAG, "log_id=$logId, pro_io=$proSnapshot, thr_io=$thrSnapshot")
                        
                        MTTrackEventHelper.trackEvent(
                            2,
                            1,
                            "appcia_pro_io",
                            103,
                            EventParam.Param("io_type", "anr"),
                            EventParam.Param("log_id", logId),
                            EventParam.Param("pro_io", proSnapshot),
                            EventParam.Param("thr_io", thrSnapshot)
                        )
                    }
                }
            }
        }
        
        // If no crash service is available, ?. skips registration, and ANRs then produce no IO
        // event.
        MtCIAServiceManager.getCrashService()?.setAnrCallback(anrCallback)
    }
}
