/*
 * Builds paths for temporary media files in a subfolder of the app's cache, creating the folder
 * when needed. Files made through createMediaFile are also recorded against the web view that
 * asked for them. Image and video names join the current time with a shared counter, so two
 * requests in the same millisecond still get different names.
 */
package com.renvozo.webview.core

import app.main.MainApplication
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object MediaFileStore {
    @JvmField
    val pendingFiles = ArrayList<String>()
    @JvmField
    val filesByView = HashMap<CommonWebView, ArrayList<String>>()
    @JvmField
    var cleanupEnabled = true
    @JvmField
    val counter = AtomicInteger(0)

    /** The app's external cache folder, or its internal cache when there is no external storage. */
    private fun externalCachePath(): String {
        val context = MainApplication.instance
        return (context.externalCacheDir ?: context.cacheDir).absolutePath
    }

    @JvmStatic
    fun getTempFile(filename: String, alternate: Boolean): String {
        val root = externalCachePath()
        val dirName = if (alternate) "webview_media_tmp_7" else "webview_media_tmp"
        val separator = File.separator
        val dir = root + separator + dirName
        File(dir).mkdirs()
        return dir + separator + filename
    }

    @JvmStatic
    fun createVideoFile(view: CommonWebView?): String {
        // Time and counter are joined with no separator, so time 1000 and counter 7 give
        // MT_VID_10007.mp4.
        val name = "MT_VID_" + System.currentTimeMillis() + counter.incrementAndGet() + ".mp4"
        return createMediaFile(view, name)
    }

    fun createImageFile(view: CommonWebView?, extension: String): String {
        val name = "IMG_" + System.currentTimeMillis() + counter.incrementAndGet() + "." + extension
        return createMediaFile(view, name)
    }

    @Synchronized
    fun createMediaFile(view: CommonWebView?, filename: String): String {
        val root = externalCachePath()
        val separator = File.separator
        val MEDIA_CACHE_FOLDER_NAME = "webview_media_tmp"
        val dir = root + separator + MEDIA_CACHE_FOLDER_NAME
        File(dir).mkdirs()
        val path = dir + separator + filename
        if (view != null && view.isAttachedToWindow) {
            val list = filesByView.getOrPut(view) { ArrayList() }
            list.add(path)
        }
        return path
    }
}
