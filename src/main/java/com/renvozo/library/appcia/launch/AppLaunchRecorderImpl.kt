package com.renvozo.library.appcia.launch

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.report.ApmReport
import com.renvozo.library.appcia.base.report.Secretary
import org.json.JSONArray
import org.json.JSONObject

/**
 * Records the cold launch: from the process start to the first pass of the main looper after
 * AppCIA's setup. When the launch is over it turns ready and tells the registered Secretary,
 * which takes report() through AppLaunchRecordOfficer.
 */
class AppLaunchRecorderImpl : AppLaunchRecorder {
    @Volatile
    var isReady = false
        private set

    @Volatile
    private var secretary: Secretary? = null
    private var launchEndUptime = 0L

    fun registerCallback(secretary: Secretary?) {
        this.secretary = secretary
    }

    fun onInit(context: Context, controlState: MTControlState) {
        Handler(Looper.getMainLooper()).post { a(this) }
    }

    fun report(): JSONObject {
        val action = JSONObject()
            .put(ApmReport.BODY_INFO_ACTIONS_LABEL, "cold_launch")
            .put(ApmReport.BODY_INFO_ACTIONS_METRIC, launchEndUptime - Process.getStartUptimeMillis())
        return JSONObject()
            .put(ApmReport.BODY_INFO_NAME, "Launch")
            .put(ApmReport.BODY_INFO_CATEGORY, "launch")
            .put(ApmReport.BODY_INFO_ACTIONS, JSONArray().put(action))
    }

    fun release() {
        secretary = null
    }

    private fun onLaunchEnd() {
        if (isReady) {
            return
        }
        launchEndUptime = SystemClock.uptimeMillis()
        isReady = true
        secretary?.onReportReady()
    }

    companion object {
        /** Ends the launch record; posted to the main looper by onInit. */
        @JvmStatic
        fun a(recorder: AppLaunchRecorderImpl) {
            recorder.onLaunchEnd()
        }
    }
}
