package com.renvozo.library.analytics.base.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Facts about the app's process.
 */
object AppUtil {
    @Volatile
    private var processName: String? = null

    /** Name of this process (the package name for the main process, "package:suffix" for others). */
    @JvmStatic
    fun getCurrentProcessName(context: Context): String {
        processName?.let { return it }
        var name: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName()
        }
        if (name.isNullOrEmpty()) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            name = am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        if (name.isNullOrEmpty()) {
            // Not known yet: answer the package name without caching it.
            return context.packageName
        }
        processName = name
        return name
    }

    /** False while there is no context yet (e.g. before the SDK's application is set). */
    @JvmStatic
    fun isMainProcess(context: Context?): Boolean =
        context != null && getCurrentProcessName(context) == context.packageName

    @JvmStatic
    fun getVersionName(context: Context): String? =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()

    @JvmStatic
    fun getVersionCode(context: Context): Long =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode }.getOrDefault(0L)

    /** The default time zone as an offset from GMT, e.g. "GMT+08:00"; null when it can't be formatted. */
    @JvmStatic
    fun getTimeZoneGMT(): String? = try {
        SimpleDateFormat("'GMT'XXX", Locale.US).apply { timeZone = TimeZone.getDefault() }.format(Date()).replace("Z", "+00:00")
    } catch (e: Exception) {
        null
    }
}
