package com.renvozo.library.appcia.base.report

import android.content.Context
import com.renvozo.library.appcia.base.cc.MTControlState
import org.json.JSONObject

/**
 * Keeps the monitors that the Director sets up, starts them with the control state, and collects
 * the reports of the ready ones (AppCIA.getCurrentReports). The launch recorder calls onReportReady
 * when its launch record is complete.
 */
class Secretary {
    private val reports = ArrayList<BaseReport<*>>()
    private val finished = HashMap<String, JSONObject>()

    @Synchronized
    fun register(report: BaseReport<*>) {
        reports.add(report)
    }

    fun initAll(context: Context, controlState: MTControlState) {
        val all = synchronized(this) { ArrayList(reports) }
        all.forEach { it.onInit(context, controlState) }
    }

    /**
     * Takes the reports of the ready ApmReports by name and keeps them for getCurrentReports; each one
     * is told that its last report is taken.
     */
    fun onReportReady() {
        val done = collectReports(true)
        synchronized(this) { finished.putAll(done) }
    }

    fun getCurrentReports(): Map<String, JSONObject> {
        val result = synchronized(this) { HashMap(finished) }
        result.putAll(collectReports(false))
        return result
    }

    private fun collectReports(finish: Boolean): Map<String, JSONObject> {
        val all = synchronized(this) { ArrayList(reports) }
        val result = HashMap<String, JSONObject>()
        for (report in all) {
            if (report is ApmReport<*> && report.isReady()) {
                result[report.getName()] = report.report()
                if (finish) {
                    report.lastUploadFinish()
                }
            }
        }
        return result
    }
}
