/*
 * Downloads one URL into a cache file named by the URL's hash, resuming a partial .tmp file with a
 * Range header when the info allows ranges, then renames it with an extension taken from the MIME
 * type. A synchronized finished flag allows only one run per DownloadInfo, the call is stored on
 * the info under the same lock, and every outcome is reported through the info's notify methods.
 */
package com.renvozo.webview.download

import android.webkit.MimeTypeMap
import app.storage.StorageUtils
import app.storage.StreamUtils
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.utils.HashUtils
import com.renvozo.webview.utils.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import okhttp3.Response

internal class DownloadRunner(private val info: DownloadInfo) {

    internal suspend operator fun invoke(scope: CoroutineScope) {
        // The info is marked finished under its lock before any work, so a second call returns at
        // once.
        synchronized(info) {
            if (info.finished) return
            info.finished = true
        }

        val fileHash = HashUtils.hash(info.url)
        val tmpFile = File(MediaFileStore.getTempFile("$fileHash.tmp", info.isImage))
        // Any other file in the folder whose name before the extension is the hash, such as
        // hash.jpg, counts as an earlier finished download.
        val finalFilePre = tmpFile.parentFile?.listFiles().orEmpty()
            .lastOrNull { it != tmpFile && it.nameWithoutExtension == fileHash }

        // Without range support, a partial or finished file cannot be reused, so both are removed
        // and the download starts over.
        if (!info.supportsRange) {
            finalFilePre?.delete()
            tmpFile.delete()
        }
        if (finalFilePre?.exists() == true) {
            info.statusCode = 200
            info.notifyError(finalFilePre.length(), finalFilePre.path)
            return
        }

        var downloaded = tmpFile.length()
        val builder = Request.Builder()
        builder.url(info.url)
        // A 4096-byte tmp file asks for bytes=4096- to fetch only the rest.
        if (downloaded > 0) {
            builder.addHeader(
                "Range",
                "bytes=$downloaded-"

            )
        }

        var newFilePath: String? = null
        var contentLength = downloaded
        var response: Response? = null
        var openMode = false
        var output: FileOutputStream? = null
        try {
            // The call is stored on info inside the lock, and no request is made if info is
            // already canceled.
            val call = synchronized(info) {
                if (info.canceled) return
                info.httpClient.newCall(builder.build())
                    .also { info.call = it }
            }
            response = call.execute()
            val body = response.body
            info.statusCode = response.code
            if (!response.isSuccessful || body == null) {
                tmpFile.delete()
                info.notifyFinish(downloaded, 400, "code is ${info.statusCode}", downloaded)
                return
            } else {
                // With no type given, filePath is filled with the response MIME type, such as
                // image/png, and is then used as the content type.
                if (info.filePath.isNullOrEmpty()) {
                    body.contentType()?.let { info.filePath = "${it.type}/${it.subtype}" }
                }

                val contentType = info.filePath
                if (contentType.isNullOrEmpty() || contentType.contains("octet-stream")) {
                    info.notifyFinish(0, 422, "contentType Field Required for unknown type", 0)
                    return
                }

                // An extension is needed for the final name, so a type the platform map does not
                // know ends the download with 403.
                val fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
                if (fileExt.isNullOrEmpty()) {
                    info.notifyFinish(0, 403, "System Not Support $contentType", 0)
                    return
                }
                val availableInKb = StorageUtils.getPathFreeSpaceKb(tmpFile.parent)
                // Free space must be 1.5 times the body length: a 2048 KB body needs 3072 KB free.
                val fileSizeInKb = body.contentLength() * 1.5 / 1024
                if (availableInKb < fileSizeInKb) {
                    info.notifyFinish(downloaded, 431, "Storage Data Too Large", downloaded)
                    return
                }
                // A 206 reply appends to the tmp file and adds the bytes already held to the
                // total; any other success overwrites the file and counts from zero.
                contentLength = if (info.statusCode == 206) {
                    openMode = true
                    downloaded + body.contentLength()
                } else {
                    downloaded = 0
                    body.contentLength()
                }

                output = FileOutputStream(tmpFile, openMode)
                val inputStream = body.byteStream()
                val buffer = ByteArray(128 * 1024)
                var length = inputStream.read(buffer)
                while (length >= 0) {
                    downloaded += length
                    output.write(buffer, 0, length)
                    length = inputStream.read(buffer)
                    if (contentLength > 0) {
                        info.notifyProgress(downloaded, contentLength)
                    }
                }
                newFilePath = MediaFileStore.getTempFile("$fileHash.$fileExt", info.isImage)
            }
        } catch (e: SocketTimeoutException) {
            Logger.logError("CommonWebView", "$e")
            info.notifyFinish(
                downloaded, 408,
                "Network Error! $e", contentLength
            )
        } catch (e: InterruptedIOException) {
            Logger.logError("CommonWebView", "$e")
            info.notifyFinish(
                downloaded, 408,
                "Download Timeout", contentLength
            )
        } catch (e: SocketException) {
            Logger.logError("CommonWebView", "$e")
            // A socket error after cancel is reported as an abort with 510 rather than as a
            // network failure.
            if (info.canceled) {
                Logger.logError("CommonWebView", "$e")
                info.notifyFinish(
                    downloaded, 510,
                    "Abort Download", contentLength
                )
            } else {
                Logger.logError("CommonWebView", "$e")
                info.notifyFinish(
                    downloaded, 503,
                    "Network Error! $e", contentLength
                )
            }
        } catch (e: Exception) {
            Logger.logError("CommonWebView", "$e")

            Logger.logError("CommonWebView", "$e")
            info.notifyFinish(
                downloaded, 400,
                "Download Failed! $e", contentLength
            )
        } finally {
            StreamUtils.closeQuietly(output)
            StreamUtils.closeQuietly(response)
        }
        if (newFilePath != null) {
            // The tmp file becomes hash.ext, which the search above finds on a later run; if the
            // rename fails, the tmp file is deleted.
            if (tmpFile.renameTo(File(newFilePath))) {
                info.notifyError(downloaded, newFilePath)
            } else {
                tmpFile.delete()
                info.notifyFinish(
                    downloaded, 400,
                    " Download Failed ! $tmpFile renameTo $newFilePath failed",
                    contentLength
                )
            }
        }
    }
}
