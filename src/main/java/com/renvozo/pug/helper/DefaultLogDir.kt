/*
 * Picks the log directory: a caller path is kept only when the app may write there, else a pug_log
 * folder next to filesDir is used. getValidLogDir builds that fallback first, then checks the path
 * against the app's storage roots and the storage permission.
 */
package com.renvozo.pug.helper

import android.app.Application
import android.os.Build
import android.os.Environment
import java.io.File

internal class DefaultLogDir : IValidLogDir {
    override fun getDefaultLogDir(application: Application, logDir: String?): String {
        val dataDir = application.filesDir
        return dataDir?.parent + File.separator + "pug_log"
    }

    override fun getValidLogDir(application: Application, logDir: String?): String {
        val defaultDir = getDefaultLogDir(application, logDir)
        if (logDir.isNullOrEmpty()) {
            return defaultDir
        }
        // From API 33 any custom path falls back to the default.
        if (Build.VERSION.SDK_INT >= 33) {
            return defaultDir
        }
        val dataDir = application.filesDir.parent!!
        // Roots are parents of the app dirs, so any path under the app's package folder counts as
        // in-app.
        var logFilesInApp = logDir.startsWith(dataDir)
        logFilesInApp = logFilesInApp || logDir.startsWith(
            application.cacheDir.parent!!
        )
        // 外部存储不可用时对应目录为 null，视为不在该目录下
        logFilesInApp = logFilesInApp ||
            application.getExternalFilesDir(null)?.parent?.let { logDir.startsWith(it) } == true
        logFilesInApp = logFilesInApp ||
            application.externalCacheDir?.parent?.let { logDir.startsWith(it) } == true
        val hasStoragePermission: Boolean
        // Scoped storage admits only in-app paths; legacy storage also admits outside paths when
        // write permission is granted.
        if (Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy()) {
            hasStoragePermission = logFilesInApp
        } else {
            val hasWriteAndReadStoragePermission = PermissionHelper.hasWriteAndReadStoragePermission(
                application
            )
            hasStoragePermission = hasWriteAndReadStoragePermission || logFilesInApp
        }
        if (hasStoragePermission) {
            return logDir
        }
        return defaultDir
    }
}
