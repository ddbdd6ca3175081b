/*
 * Reads the first bytes of a file path or content URI named by the page, hex-encodes them and
 * reports them back to JavaScript together with the total size. execute asks ProtocolScript for
 * JSON parameters, and FileInfoCallback then opens the source through openStream and fills a
 * buffer of the requested length. It then finds the total size and answers with code 0, or with
 * 404 when the file is missing and 400 on any other exception. The stream is closed in finally on
 * every path through the callback.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.UriUtils
import app.storage.StreamUtils
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

class FileInfoProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    protocolUri: Uri?
) : ProtocolScript(activity, webView, protocolUri) {

    companion object {
        private fun openStream(activity: Activity, file: String): InputStream {
            // Sources starting with "content" go through the content resolver and anything else is
            // resolved to a file path by UriUtils; the FileInputStream cast in the callback relies
            // on this same prefix test.
            return if (file.startsWith("content")) {
                // A null stream from the resolver throws here, and the callback reports that as a
                // 400 response.
                activity.contentResolver.openInputStream(Uri.parse(file))!!
            } else {
                FileInputStream(UriUtils.getFilePath(activity, file))
            }
        }
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        requestParams(
            FileInfoCallback(
                this
            )
        )
        return true
    }

    internal inner class FileInfoCallback(private val protocol: FileInfoProtocol) :
        JsonParamCallback<RequestParams>(RequestParams::class.java) {
        override fun onReceiveValue(unProguard: RequestParams) {
            val requestParams = unProguard as RequestParams
            val activity = protocol.activity ?: return
            var inputStream: InputStream? = null
            try {
                inputStream = openStream(
                    activity,
                    requestParams.path
                )
                val length = requestParams.length
                // A negative requested length makes this allocation throw, which ends in the 400
                // branch.
                val bytes = ByteArray(length)
                var count = 0
                // read may return fewer bytes than asked, so it loops until the buffer is full or
                // read returns -1 at the end of the data.
                while (count < length) {
                    val n = inputStream.read(bytes, count, length - count)
                    if (n < 0) break
                    count += n
                }
                // If the data ended before the buffer filled, count already is the whole size: a
                // length of 20 on a 12-byte file gives count 12 and a size of 12.
                var total = count.toLong()
                // Only a full buffer means more data may follow; a plain path was opened as a
                // FileInputStream, so its channel gives the whole file size no matter how far it
                // has been read.
                if (count == length && !requestParams.path.startsWith("content")) {
                    // A plain file's size is known without reading it all on this (main) thread.
                    total = (inputStream as FileInputStream).channel.size()
                } else if (count == length) {
                    // Content streams expose no size here, so the rest is read and counted in 8 KB
                    // chunks on top of the bytes already read.
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = inputStream.read(buffer)
                        if (n < 0) break
                        total += n
                    }
                }
                val header = arrayListOf<String>()
                for (index in 0 until count) {
                    // Each byte becomes two lowercase hex digits, and negative bytes print as
                    // their unsigned value, so -1 becomes "ff".
                    header.add(String.format("%02x", bytes[index]))
                }
                val data = FileHeaderData(
                    header,
                    total.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                )
                protocol.evaluateJavascript(
                    JsCallback(
                        protocol.handlerCode,
                        ResponseMeta(
                            requestParams,
                            0
                        ),
                        data
                    )
                )
            } catch (e: FileNotFoundException) {
                // Missing files, whether from FileInputStream or the content resolver, are
                // answered with 404 and the exception text.
                protocol.evaluateJavascript(
                    JsCallback(
                        protocol.handlerCode,
                        ResponseMeta(
                            requestParams,
                            404,
                            e.toString()
                        )
                    )
                )
            } catch (e: Exception) {
                protocol.evaluateJavascript(
                    JsCallback(
                        protocol.handlerCode,
                        ResponseMeta(
                            requestParams,
                            400,
                            e.toString()
                        )
                    )
                )

            } finally {
                StreamUtils.closeQuietly(inputStream)
            }
        }
    }

    class RequestParams : UnProguard {
        /**
         * Number of leading bytes to return; 20 is the initial value when the page gives none.
         */
        @SerializedName("length")
        var length: Int = 20

        @SerializedName("path")
        var path: String = ""
    }

    class FileHeaderData(header: ArrayList<String>, size: Int) {
        @SerializedName("header")
        private var header = header

        @SerializedName("size")
        private var size = size
    }
}
