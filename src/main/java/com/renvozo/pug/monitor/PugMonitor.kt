/*
 * Builds JSON records holding the session id, life id, process name, pid and a message. They are
 * uploaded through an APM SDK that is fetched from the Pug config on each call, so nothing is sent
 * while no SDK is available. ReportType labels each record, and ProcessMonitor stages upload
 * themselves as Process records.
 */
package com.renvozo.pug.monitor

import android.os.Process
import apm.ApmSdk
import com.renvozo.pug.core.PugImplEnum
import org.json.JSONObject

/**
 * SessionId 注意：这个 sessionId 每个进程一个，默认取 pugLifeId，不应由 App 设置。
 * SessionId is Process unique.
 * Do not set by App.
 */
object PugMonitor {

    /**
     * Fixed once when the object is first initialised, so it stays constant for the process; this
     * millisecond timestamp is also the default session id.
     */
    val pugLifeId = System.currentTimeMillis().toString()

    /**
     * Volatile, so a new value written on one thread is seen by uploads running on other threads.
     */
    @Volatile
    var sessionId = pugLifeId

    private val innerApm: ApmSdk?
        get() {
            return PugImplEnum.INSTANCE.pugConfig?.apmGetter?.get()
        }

    @JvmStatic
    fun String.withUploadToApm(type: ReportType = ReportType.Msg): String {
        uploadToApm(this, type)
        return this
    }

    @JvmStatic
    fun uploadToApm(msg: String, type: ReportType = ReportType.Msg) {
        val json = JSONObject()
        json.put("session_id", sessionId)
        json.put("pug_life_id", pugLifeId)
        json.put("type", type.type)
        json.put("process_name", PugImplEnum.INSTANCE.pugConfig?.currentProcessName ?: "Undefined_Pug_Current_Process_Name")
        json.put("process_id", Process.myPid())
        json.put("msg", msg)

        innerApm?.upload("pug_monitor_log", json, null, null)
    }

    sealed class ReportType(val type: String) {

        override fun toString(): String {
            return type
        }

        object Error : ReportType("Error")

        object Msg : ReportType("Msg")

        object Process : ReportType("Process")
    }

    sealed class ProcessMonitor(val msg: String) {

        object UploadStart : ProcessMonitor("UploadStart")

        object UploadSuccess : ProcessMonitor("UploadSuccess")

        class UploadFailed(msg: String) : ProcessMonitor("UploadFailed: $msg")

        class PreUploadFailed(msg: String) : ProcessMonitor("PreUploadFailed: $msg")

        object PreUploadStart : ProcessMonitor("PreUploadStart")

        object PreUploadSuccess : ProcessMonitor("PreUploadSuccess")

        /**
         * Each of the six stages matches one of the two checks below, so every stage is uploaded
         * with its msg as a Process-type record.
         */
        fun report() {
            when (this) {
                is PreUploadStart, is PreUploadFailed, is PreUploadSuccess -> {
                    return this.innerReport()
                }
                else -> {}
            }

            if (this is UploadFailed || this is UploadStart || this is UploadSuccess) {
                return this.innerReport()
            }
        }

        private fun innerReport() {
            uploadToApm(this@ProcessMonitor.msg, ReportType.Process)
        }
    }
}
