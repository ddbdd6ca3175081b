/*
 * Reads basic facts about the app and device for reporting: the version name, the model with its
 * SDK level, the current process name and whether an su binary is present. Each lookup that can
 * fail catches its own failure and returns a fallback instead of throwing.
 */
package com.renvozo.pug.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build

import com.renvozo.pug.core.Pug

import java.io.File

/**
 * 设备相关信息工具类
 */
object DeviceUtil {

    /**
     * 获取应用版本信息
     * @return 应用版本信息
     */
    @JvmStatic
    fun getVersionName(context: Context?): String {
        if (context == null) {
            return "UNKNOWN"
        }
        val pm = context.packageManager
        try {
            val pi = pm.getPackageInfo(context.packageName, 0)
            // A missing package and a null versionName both fall back to UNKNOWN.
            return pi.versionName ?: "UNKNOWN"
        } catch (e: Exception) {
            Pug.e("Pug-Exc", e)
        }
        return "UNKNOWN"
    }

    /**
     * 手机设备信息
     * @return 设备信息
     */
    @JvmStatic
    fun getDeviceInfo(): String {
        return "${Build.MODEL},${Build.VERSION.SDK_INT}"
    }

    /**
     * 返回当前进程名
     * @param context 上下文
     * @return 当前进程名
     */
    @JvmStatic
    fun getCurProcessName(context: Context): String {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = android.os.Process.myPid()
        try {
            // Scans the running processes for the one with this pid; no match or a failure yields
            // UNKNOWN.
            activityManager.runningAppProcesses.forEach {
                if (it.pid == pid) {
                    return it.processName
                }
            }
        } catch (e: Exception) {
            Pug.e("Pug-Exc", e)
        }

        return "UNKNOWN"
    }

    @JvmStatic
    fun isRoot(): Boolean {
        var bootableRoot = false
        try {
            // Only two fixed paths are checked for an su binary, and any exception counts as not
            // rooted.
            if (File("/system/bin/su").exists() || File("/system/xbin/su").exists()) {
                bootableRoot = true
            }
        } catch (e: Exception) {
        }
        return bootableRoot
    }
}
