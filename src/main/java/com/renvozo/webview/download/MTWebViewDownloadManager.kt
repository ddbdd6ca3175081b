package com.renvozo.webview.download

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import app.storage.StreamUtils
import app.toast.ToastManager
import com.renvozo.webview.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.utils.HashUtils
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.saveStreamToPublicStorage
import okhttp3.Response
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MTWebViewDownloadManager {

    @JvmField
    internal val tasks = hashMapOf<String, DownloadTask>()

    /**
     * Keyed by URL and guarded by `synchronized(downloadFiles)`, which is a separate lock from the
     * one protecting `tasks`.
     */
    @JvmField
    internal val downloadFiles = hashMapOf<String, DownloadInfo>()

    /**
     * One client is shared by every task and helper here, with connect, read and write timeouts of
     * 15 seconds each.
     */
    @JvmField
    val httpClient = OkHttpClient.Builder()
            .connectTimeout(15_000, TimeUnit.MILLISECONDS)
            .readTimeout(15_000, TimeUnit.MILLISECONDS)
            .writeTimeout(15_000, TimeUnit.MILLISECONDS)
            .build()

    /**
     * 启动一个新的下载任务
     */
    @Synchronized
    fun downloadFile(
        context: Context,
        url: String,
        notifyPictureUpdate: Boolean,
        block: (code: Int, message: String, path: String) -> Unit
    ) {
        // The lookup and the insert at the `tasks[url] = newTask` line sit inside one lock, so two
        // callers with the same URL cannot both create a task.
        val task = tasks[url]
        if (task == null) {
            val appContext = context.applicationContext
            val newTask = DownloadTask(appContext, url, notifyPictureUpdate, httpClient).apply {
                // Only the first caller's block is wrapped in `TaskRemoveCallback` with the task
                // key. Later callers for the same key are added unwrapped in the else branch.
                addCallback(TaskRemoveCallback(url, block))
            }
            tasks[url] = newTask
            // `launch` returns at once, so the lock is released before `startDownload` runs on an
            // IO thread in `GlobalScope`.
            GlobalScope.launch(Dispatchers.IO) { newTask.startDownload() }
        } else {
            task.addCallback(block)
        }
    }

    /**
     * 启动一个新的保存 base64 的任务
     */
    @Synchronized
    fun saveBase64(
        context: Context,
        url: String,
        mimeType: String,
        block: (code: Int, message: String, path: String) -> Unit
    ) {
        // Identical data strings hash to the same key and share one task. This task always passes
        // `true` for picture notification.
        val taskKey = HashUtils.hash(url)
        val task = tasks[taskKey]
        if (task == null) {
            val appContext = context.applicationContext
            val newTask = DownloadTask(appContext, url, true, httpClient).apply {
                addCallback(TaskRemoveCallback(taskKey, block))
            }
            tasks[taskKey] = newTask
            GlobalScope.launch(Dispatchers.IO) { newTask.saveBase64(mimeType) }
        } else {
            task.addCallback(block)
        }
    }

    /**
     * 启动一个新的复制文件的任务
     */
    @Synchronized
    fun startCopy(
        context: Context,
        url: String,
        mimeType: String,
        notifyPictureUpdate: Boolean,
        block: (code: Int, message: String, path: String) -> Unit
    ) {
        // Uses the same URL key space as `downloadFile`, so a copy request for a URL that is
        // already downloading just joins that download's task.
        val task = tasks[url]
        if (task == null) {
            val appContext = context.applicationContext
            val newTask = DownloadTask(appContext, url, notifyPictureUpdate, httpClient).apply {
                addCallback(TaskRemoveCallbackCopy(url, block))
            }
            tasks[url] = newTask
            GlobalScope.launch(Dispatchers.IO) { newTask.startCopy(mimeType) }
        } else {
            task.addCallback(block)
        }
    }

    /**
     * Not synchronized and not deduplicated: every call issues its own request. The block is
     * invoked on the IO thread.
     */
    fun downloadFromNetwork(
        context: Context,
        url: String,
        showToast: Boolean,
        block: (code: Int, message: String, path: String) -> Unit
    ) {
        val appContext = context.applicationContext
        GlobalScope.launch(Dispatchers.IO) {
            var httpResponse: Response? = null
            try {
                httpResponse = httpClient.newCall(Request.Builder().url(url).build()).execute()
                val body = httpResponse.body
                if (httpResponse.isSuccessful && body != null) {
                    // If the `Content-Type` header is missing, it falls back to `image/jpeg`. The
                    // header value is passed on unchanged, including any parameters.
                    val mimeType = httpResponse.header("Content-Type") ?: "image/jpeg"
                    val name = WebViewDelegates.webViewProvider.getFileUrl(appContext!!, url, mimeType)
                    val path = body.byteStream().saveStreamToPublicStorage(appContext!!, name, mimeType)
                    // A null or empty storage path is reported as code 500 with an empty message.
                    if (path.isNullOrEmpty()) {
                        block(500, "", "")
                    } else {
                        if (showToast) {
                            withContext(Dispatchers.Main) {
                                val pathTips = appContext.getString(R.string.meitu_webview_pic_save_at) + " " + name
                                ToastManager.postToast(pathTips, false)
                            }
                        }
                        // When `showToast` is set, this runs only after the Main-thread toast
                        // block has finished, and it runs back on IO.
                        block(0, "", path)
                    }
                } else {
                    // A non-2xx status or a null body yields 500 with a message such as "code :
                    // 404".
                    block(500, "code : ${httpResponse?.code}", "")
                }
            } catch (execption: Exception) {
                Logger.w("CommonWebView", execption.toString())
                block(500, execption.toString(), "")
            } finally {
                // Runs on every path, including exceptions, so the response is always closed here.
                StreamUtils.closeQuietly(httpResponse)
            }
        }
    }

    // 复制本地文件到缓存目录，已在缓存目录中则直接返回
    suspend fun copyFile(commonWebView: CommonWebView, url: String): String? {
        return withContext(Dispatchers.IO) {
            // If no external cache directory is available, it returns null.
            val localCacheDir = commonWebView.context.externalCacheDir ?: return@withContext null
            // This is a substring test: any path containing the cache directory's path is returned
            // as-is, with no copy.
            if (url.contains(localCacheDir.toString())) {
                return@withContext url
            }
            // Opened outside any try, so a missing file throws to the caller of `copyFile`.
            val inputStream = FileInputStream(url)
            val newFile = MediaFileStore.createImageFile(commonWebView, File(url).extension)
            if (StreamUtils.copyStreamSafely(inputStream, FileOutputStream(newFile))) {
                return@withContext newFile
            }
            // `copyStreamSafely` reported failure, so the partly written file is removed before
            // returning null.
            File(newFile).delete()
            return@withContext null
        }
    }

    // 按 url 类型（网络、base64、本地）保存到缓存目录
    suspend fun saveToCache(view: CommonWebView, webPicFileName: String?): String? {
        // A null or empty name returns null without switching threads.
        if (webPicFileName.isNullOrEmpty()) return null
        if (URLUtil.isNetworkUrl(webPicFileName)) {
            return withContext(Dispatchers.IO) { downloadFileCopy(view, webPicFileName, "image/jpeg") }
        } else if (webPicFileName.startsWith("data:")) {
            return withContext(Dispatchers.IO) { saveBase64Copy(view, webPicFileName, "image/jpeg") }
        } else {
            return withContext(Dispatchers.IO) { copyToCacheCopy(view, webPicFileName, "image/jpeg") }
        }
    }

    private fun copyToCacheCopy(view: CommonWebView, webPicFileName: String, mimeType: String): String? {
        val context = view.context
        val inputStream: InputStream
        val extension: String
        if (webPicFileName.startsWith("content://")) {
            try {
                val uri = Uri.parse(webPicFileName)
                // A null stream from the resolver returns null. Exceptions from parsing or from
                // the resolver are caught below and also give null.
                inputStream = context.contentResolver.openInputStream(uri) ?: return null
                val type = context.contentResolver.getType(uri) ?: mimeType
                // For example, a resolver type of `image/png` gives "png". An unknown type falls
                // back to "jpg".
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: "jpg"
            } catch (e: Exception) {
                Logger.e("CommonWebView", e.toString(), e)
                return null
            }
        } else {
            val localCacheDir = context.externalCacheDir ?: return null
            val webPicFileNameNoScheme = if (webPicFileName.startsWith("file://")) {
                Uri.parse(webPicFileName).path ?: return null
            } else {
                webPicFileName
            }
            if (webPicFileNameNoScheme.contains(localCacheDir.toString())) {
                // Returns the original string with its scheme intact, not the stripped path.
                return webPicFileName
            }
            extension = File(webPicFileName).extension
            // Not inside a try, so a missing file throws out of `saveToCache`.
            inputStream = FileInputStream(webPicFileNameNoScheme)
        }
        val newFile = MediaFileStore.createImageFile(view, extension)
        if (StreamUtils.copyStreamSafely(inputStream, FileOutputStream(newFile))) {
            return newFile
        }
        File(newFile).delete()
        return null
    }

    private fun saveBase64Copy(view: CommonWebView, dataString: String, mimeType: String): String? {
        val splitTagIndex = dataString.indexOf(";")
        // For "data:image/png;base64,AAAA", ';' is at index 14, so `substring(5, 14)` gives
        // "image/png" and the extension becomes "png". Without a ';', the `mimeType` argument is
        // used instead.
        val dataFormat = if (splitTagIndex == -1) mimeType else dataString.substring(5, splitTagIndex)
        val base64SimpleIndex = dataString.indexOf(",")
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(dataFormat) ?: "jpg"
        // If there is no comma, the index is -1, so the whole string is decoded. Invalid Base64
        // throws out of this method.
        val data = dataString.substring(base64SimpleIndex + 1)
        val decoded = Base64.decode(data.toByteArray(), Base64.NO_WRAP)
        val inputStream = ByteArrayInputStream(decoded)
        val newFile = MediaFileStore.createImageFile(view, extension)
        if (StreamUtils.copyStreamSafely(inputStream, FileOutputStream(newFile))) {
            return newFile
        }
        File(newFile).delete()
        return null
    }

    private fun downloadFileCopy(view: CommonWebView, url: String, mimeType: String): String? {
        var httpResponse: Response? = null
        try {
            httpResponse = httpClient.newCall(Request.Builder().url(url).build()).execute()
            // Returns null on a non-2xx status; the `finally` block still closes the response.
            if (!httpResponse.isSuccessful) return null
            val type = httpResponse.header("Content-Type") ?: mimeType
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: "jpg"
            val file = MediaFileStore.createImageFile(view, extension)
            val outputStream = FileOutputStream(file)
            // A null body throws here and is caught below, so the method returns null.
            if (StreamUtils.copyStreamSafely(httpResponse.body!!.byteStream(), outputStream)) {
                return file
            } else {
                File(file).delete()
            }
        } catch (e: Exception) {
            Logger.e("CommonWebView", e.toString(), e)
        } finally {
            StreamUtils.closeQuietly(httpResponse)
        }
        return null
    }

    fun cancel(src: String, cancelFile: Boolean): Boolean {
        synchronized(downloadFiles) {
            // Removal happens whether or not `cancelFile` is set. Without it, a running
            // `DownloadInfo` is only detached, so a later `startDownload` for the same URL builds
            // a fresh one.
            val downloadInfo = downloadFiles.remove(src)
            if (cancelFile && downloadInfo != null) {
                // The lock order is the map first, then the info, which matches the order used in
                // `startDownload`.
                synchronized(downloadInfo) {
                    downloadInfo.canceled = true
                    downloadInfo.call?.cancel()
                }
            }
            // Returns true only if an entry existed for `src`.
            return downloadInfo != null
        }
    }

    // 开始在 IO 线程下载
    internal suspend fun startDownload(url: String, filePath: String?, isPicture: Boolean, fileSize: Long, supportsRange: Boolean, listener: DownloadListener) {
        val downloadInfo: DownloadInfo
        synchronized(downloadFiles) {
            // Only the first caller's `filePath`, `fileSize`, `isPicture` and `supportsRange`
            // create the info. Later callers for the same URL just add their listener.
            var info = downloadFiles[url]
            if (info == null) {
                info = DownloadInfo(isPicture, url, supportsRange, filePath, fileSize)
                downloadFiles[url] = info
            }
            downloadInfo = info
        }
        synchronized(downloadInfo) {
            downloadInfo.listeners.add(listener)
        }

        withContext(Dispatchers.IO) { downloadInfo.startDownload() }
    }

}
