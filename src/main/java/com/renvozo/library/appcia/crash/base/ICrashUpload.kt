package com.renvozo.library.appcia.crash.base

import android.content.Context
import com.renvozo.library.appcia.crash.bean.MtError

/**
 * The crash processor behind AppCIA.getCrashProcessor(): collects crash/ANR logs, caught
 * exceptions and errors, and uploads them (MTCrashUploadProcessor).
 */
interface ICrashUpload {
    fun collectCrash(logPath: String?, emergency: String?)

    fun getCrashCustomLog(): ICustomLog

    fun getCrashHandleCallback(): List<ICrashHandleCallback>

    fun upload()

    fun postCatchedException(tr: Throwable, errorSource: Int)

    fun postError(mtError: MtError)

    fun setBusinessExtParam(extCol: String?): String?

    fun appendCustomParams(key: String, value: String)

    fun removeCustomParams(key: String)

    fun closeReport(type: String, isClose: Boolean)

    fun setCrashHandleCallback(callback: ICrashHandleCallback)

    fun initUtils(context: Context)

    fun onApplicationInit(appInitElapsedTime: Long?)

    fun collectUnReportCrash(logPath: String): Boolean

    fun uploadUnReportCrash(logPath: String, forbidNoStackReReport: Boolean)
}
