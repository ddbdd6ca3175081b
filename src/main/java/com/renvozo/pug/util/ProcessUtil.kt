/*
 * Finds the current process name, preferring the kernel's command line and falling back to
 * ActivityManager, and uses that name to tell the main process from secondary ones.
 */
package com.renvozo.pug.util

import android.app.ActivityManager
import android.content.Context

import java.io.File

object ProcessUtil {
    fun getProcessName(context: Context): String? {
        return try {
            // cmdline holds NUL-separated arguments, and the first one is the process name; an
            // empty result falls back to the ActivityManager lookup.
            File("/proc/self/cmdline").readText().substringBefore('\u0000').ifEmpty {
                getProcessNameByActivityManager(context)
            }
        } catch (e: Exception) {
            LogUtil.printAndUploadErrLog(e.message ?: "#getProcessName() error!")
            getProcessNameByActivityManager(context)
        }
    }

    private fun getProcessNameByActivityManager(context: Context): String? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processList = activityManager.runningAppProcesses ?: return null
        val pid = android.os.Process.myPid()
        processList.forEach {
            if (it.pid == pid)
                return it.processName
        }
        return null
    }

    fun isMainProcess(context: Context): Boolean {
        // If no name can be found, the process counts as not main.
        val processName = getProcessName(context) ?: return false
        //进程名包含":"则不是主进程
        return !processName.contains(":")
    }
}
