/*
 * Runs deleteRecursively on two webview temp directories, then removes entries in a third that are
 * older than a week.
 */
package com.renvozo.webview.core

import android.content.Context
import app.storage.FileUtils
import app.storage.StorageUtils
import java.io.File

fun initCacheDirs(context: Context) {
    val tmpDirPath = StorageUtils.getExternalCachePath(context) + File.separator + "webview_media_tmp"

    val saleTmpDir = File(StorageUtils.getExternalCachePath(context), "webview_temp_image")
    FileUtils.deleteRecursively(saleTmpDir, true, true)

    val tmpDir = File(tmpDirPath)
    FileUtils.deleteRecursively(tmpDir, false, true)

    //删除超过1周的文件
    val tmpDirPath7 = StorageUtils.getExternalCachePath(context) + File.separator + "webview_media_tmp_7"
    // listFiles gives null for a missing directory, so the safe call skips the sweep.
    File(tmpDirPath7)
    .listFiles()
    ?.forEach { file ->
        if (System.currentTimeMillis() - file.lastModified() > 7 * 24 * 60 * 60 * 1000) {
            file.delete()
        }
    }
}
