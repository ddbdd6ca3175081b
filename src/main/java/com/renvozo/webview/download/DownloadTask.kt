/*
 * Saves a remote URL, a local file or content URI, or a Base64 payload into public storage. Each
 * outcome reaches every registered callback as (code, message, path): 0 with a path on success,
 * otherwise 404, 408, 500 or 503 with a message and an empty path. Downloads stream into a temp
 * file and send a Range header from its current length, so a repeated attempt can resume. The temp
 * file is then renamed or copied to the destination chosen by WebViewDelegates.webViewProvider.
 */
package com.renvozo.webview.download

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.webkit.MimeTypeMap
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.listener.WebViewDelegates
import com.renvozo.webview.utils.HashUtils
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.saveStreamToPublicStorage
import okhttp3.Response
import okhttp3.OkHttpClient
import okhttp3.Request
import app.storage.StreamUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.SocketTimeoutException

/**
 * 下载任务
 */
internal class DownloadTask(val context: Context, val url: String, val isImage: Boolean,
        val okHttpClient: OkHttpClient) {

    /**
     * Built only from the URL hash, so every task for the same URL reuses one partial file, which
     * is what makes resuming possible.
     */
    private val tempPath = MediaFileStore.createMediaFile(null, "${HashUtils.hash(url)}.tmp")
    /**
     * addCallback and notifyCallbacks both lock this task instance.
     */
    private val callbacks = ArrayList<(Int, String, String) -> Unit>()

    @Synchronized
    fun addCallback(callback: (Int, String, String) -> Unit) {
        this.callbacks.add(callback)
    }

    private fun notifyCallbacks(code: Int, msg: String, data: String) {
        synchronized(this@DownloadTask) {
            for (callback in this@DownloadTask.callbacks) {
                callback(code, msg, data)
            }
        }
    }

    /**
     * The url field itself is the Base64 payload, decoded with NO_WRAP, and the provider gets an
     * empty source URL.
     */
    fun saveBase64(mimeType: String) {
        val fileUrl = WebViewDelegates.webViewProvider.getFileUrl(context, "", mimeType)
        val input = ByteArrayInputStream(Base64.decode(url.toByteArray(), Base64.NO_WRAP))
        val imagePath = input.saveStreamToPublicStorage(context, fileUrl, mimeType)
        if (imagePath != null) {
            this@DownloadTask.notifyCallbacks(0, "", imagePath)
        } else {
            this@DownloadTask.notifyCallbacks(500, "save fail" , "")
        }
    }

    fun startCopy(mimeType: String) {
        // An empty MIME type is guessed from the extension, falling back to image/jpeg; a path
        // ending in .png gives image/png.
        val realMimeType = if (mimeType.isEmpty()) MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(File(this.url).extension) ?: "image/jpeg" else mimeType
        val realPath = if (this.isImage) WebViewDelegates.webViewProvider.getFileUrl(context,
                this.url, realMimeType) else WebViewDelegates.webViewProvider.resolveFilePath(context,
                this.url, realMimeType)
        try {
            // content URIs go through the ContentResolver, and anything else opens as a file path;
            // a missing file throws FileNotFoundException (404), and a null stream ends as 500.
            val stream = if (this.url.startsWith("content")) {
                context.contentResolver.openInputStream(Uri.parse(this.url))
            } else {
                FileInputStream(this.url)
            }
            val outputFilePath = if (stream != null) stream.saveStreamToPublicStorage(this.context, realPath, realMimeType) else null
            if (outputFilePath != null) {
                this.notifyCallbacks(0, "", outputFilePath)
            } else {
                this.notifyCallbacks(500, "save fail" , "")
            }
        } catch (e: FileNotFoundException) {
            this.notifyCallbacks(404, "File Not found.", "")
        } catch (e: Exception) {
            this.notifyCallbacks(500, "save fail$e", "")
        }
    }

    fun startDownload() {
        val tempFile = File(tempPath)
        var response: Response? = null
        var output: FileOutputStream? = null
        val mimeType: String
        val fileUrl: String
        try {
            val requestBuilder = Request.Builder()
            requestBuilder.url(this.url)
            // With 1000 bytes already in the temp file this sends bytes=1000-, and an empty file
            // sends bytes=0-.
            requestBuilder.addHeader("Range", "bytes=${tempFile.length()}-")
            val responseCall = okHttpClient.newCall(requestBuilder.build())
            response = responseCall.execute()
            val body = response.body
            if (response.isSuccessful && body != null) {
                if (this.isImage) {
                    mimeType = response.header("Content-Type") ?: "image/jpeg"
                    fileUrl = WebViewDelegates.webViewProvider.getFileUrl(context, this.url,
                            mimeType)
                } else {
                    mimeType = response.header("Content-Type") ?: "video/mp4"
                    fileUrl = WebViewDelegates.webViewProvider.resolveFilePath(context, this.url,
                            mimeType)
                }

                // An existing destination skips the download and reports that path; the finally
                // block still closes the response.
                val dst = File(Environment.getExternalStorageDirectory(), fileUrl)
                if (dst.exists()) {
                    this.notifyCallbacks(0, "", dst.path)
                    return
                }

                // 断点续传
                output = FileOutputStream(this.tempPath, response.code == 206)
                val input = body.byteStream()
                if (input == null) {
                    notifyCallbacks(500, "code : byteStream is null", "")
                    return
                }
                val buffer = ByteArray(8 * 1024)
                var len = input.read(buffer)
                while (len >= 0) {
                    output.write(buffer, 0, len)
                    len = input.read(buffer)
                }
            } else {
                // Deleting the partial file makes the next attempt start from byte zero.
                tempFile.delete()
                notifyCallbacks(500, "code : ${response.code}", "")
                return
            }
        } catch (e: SocketTimeoutException) {
            Logger.log("CommonWebView", e.toString())
            notifyCallbacks(408, "Network Error! $e", "")
            return
        } catch (e: InterruptedIOException) {
            Logger.log("CommonWebView", e.toString())
            notifyCallbacks(408, e.toString(), "")
            return
        } catch (e: SocketException) {
            Logger.log("CommonWebView", e.toString())
            notifyCallbacks(503, e.toString(), "")
            return
        } catch (e: Exception) {
            Logger.log("CommonWebView", e.toString())
            notifyCallbacks(500, e.toString(), "")
            return
        } finally {
            // Runs on every path, early returns included.
            StreamUtils.closeQuietly(output)
            StreamUtils.closeQuietly(response)
        }

        // Reached only after a complete read, so mimeType and fileUrl are assigned; the
        // destination is checked again in case it appeared during the transfer.
        val dstFile = File(Environment.getExternalStorageDirectory(), fileUrl)
        val outputFilePath = if (dstFile.exists()) {
            Logger.log("CommonWebView", "file exists")
            dstFile.path
        } else {
            // renameTo returns false rather than throwing; after a successful rename the media
            // scanner indexes the new file.
            val renameSuccess = tempFile.renameTo(dstFile)
            if (renameSuccess) {
                MediaScannerConnection.scanFile(context,
                        arrayOf<String>(dstFile.toString()), null, null)
                dstFile.path
            } else {
                // Copy fallback: any exception becomes null, and the temp file is deleted either
                // way.
                try {
                    FileInputStream(tempFile).saveStreamToPublicStorage(context, fileUrl, mimeType)
                } catch (e: Exception) {
                    null
                } finally {
                    tempFile.delete()
                }
            }
        }

        if (outputFilePath != null) {
            this@DownloadTask.notifyCallbacks(0, "", outputFilePath)
        } else {
            this@DownloadTask.notifyCallbacks(500, "save fail" , "")
        }
    }
}
