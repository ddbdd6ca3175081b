/*
 * Builds and sends HTTP response headers for the cache's socket responses, and reads lengths and
 * redirect targets from upstream responses. writeResponseHeader takes the total length and mime
 * type from a LastVideoInfoBean and the partial flag and start offset from the FlowTask's request.
 * It formats the header lines through buildResponseHeader and writes the UTF-8 bytes to a
 * CacheFileAccess unless that is a preload writer. getContentLength builds on
 * parseContentRangeLength and turns any parse failure into 0. resolveRedirectUrl picks a new url
 * according to the configured HttpMovedRetryStrategy.
 */
package com.renvozo.lib.videocache3.util

import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.main.VideoSocketClient
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy
import http.body.HttpResponse
import app.videocache.CacheFileAccess
import app.videocache.FlowTask
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.jvm.JvmStatic

object HttpResponseUtils {
    fun buildResponseHeader(
        statusLine: String, length: String, acceptRange: String,
        contentType: String
    ): String {
        // An empty length or range line is left out. An empty content type still adds the blank
        // line that ends the header block. For example, "HTTP/1.1 200 OK" with three empty strings
        // gives "HTTP/1.1 200 OK\nAccept-Ranges: bytes\n\n".
        return """${statusLine}
Accept-Ranges: bytes
${if (length.isEmpty()) "" else "$length\n"}${if (acceptRange.isEmpty()) "" else "$acceptRange\n"}${if (contentType.isEmpty()) "\n" else "$contentType\n\n"}"""
    }

    /**
     * Both kinds try the Content-Range total first, then Content-Length, since a partial body's
     * Content-Length is only the size of the range sent.
     */
    fun getContentLength(response: HttpResponse, partial: Boolean): Int {
        // 获取文件长度
        var totalLength = 0
        try {
            if (partial) {
                // Partial responses fall back to Content-Length when the range total is zero or
                // negative. Full responses fall back only on exactly zero.
                totalLength = parseContentRangeLength(response)
                if (totalLength <= 0) {
                    totalLength = HttpResponse.header("Content-Length", response)?.toInt() ?: 0
                }
            } else {
                // parse length  first
                totalLength = parseContentRangeLength(response)
                if (totalLength == 0) {
                    totalLength = HttpResponse.header("Content-Length", response)?.toInt() ?: 0
                }
            }
        } catch (e: Exception) {
            // A non-numeric total such as "*", or one larger than Int.MAX_VALUE, lands here as 0.
            totalLength = 0
            if (VideoCacheLogger.isLoggable())
                VideoCacheLogger.logDebug("fetch content length failed $e")
        }
        return totalLength
    }

    /**
     * parse length from Content-Range header
     *
     * e.g.: bytes 163-4812224/4812225
     */
    fun parseContentRangeLength(response: HttpResponse): Int {
        val contentRange = HttpResponse.header("Content-Range", response)
        return if (contentRange != null) {
            // With no '/', indexOf gives -1, so the whole header text is parsed, and toInt throws
            // on anything non-numeric.
            val length = contentRange.substring(contentRange.indexOf('/') + 1)
            length.toInt()
        } else {
            0
        }
    }

    fun resolveRedirectUrl(url: String, response: HttpResponse): String? {
        // A null config falls through to the else branch, and the method returns null.
        when (CacheRegistry.config?.strategy) {
            HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT -> {
                val redirectUrl =
                    HttpResponse.header("Location", response)
                // A missing Location header gives null. A present one is used as sent.
                return redirectUrl
            }

            HttpMovedRetryStrategy.REPLACE_HTTPS -> {
                return url.replace("http://", "https://")
            }

            else -> {
            }
        }
        return null
    }

    @JvmStatic
    fun writeResponseHeader(
        socketDataWriter: CacheFileAccess,
        flowTask: FlowTask,
        videoInfo: LastVideoInfoBean
    ): Boolean {
        val totalContentLength = videoInfo.length

        when {
            // With no known length, the header has no Content-Length or Content-Range, and
            // setState is not called.
            totalContentLength <= 0 -> {
                val httpGetRequest = flowTask.httpGetRequest
                val mime = videoInfo.mime

                val statusLine =
                    if (httpGetRequest.partial) "HTTP/1.1 206 PARTIAL CONTENT" else "HTTP/1.1 200 OK"
                val contentType = mime?.let { String.format(Locale.US, "Content-Type: %s", it) } ?: ""
                val header = buildResponseHeader(statusLine, "", "", contentType)
                val content = header.toByteArray(StandardCharsets.UTF_8)

                if (VideoCacheLogger.isLoggable())
                    VideoCacheLogger.logDebug("cacheFlow writeResponseHeader:\n$header")
                // A preload writer gets no header bytes, but the method still returns true.
                if (socketDataWriter !is VideoSocketClient.PreloadWriter) {
                    socketDataWriter.write(0, content, content.size)
                    socketDataWriter.flush2()
                }
                return true
            }

            totalContentLength > 0 -> {
                val httpGetRequest = flowTask.httpGetRequest
                val partial = httpGetRequest.partial
                val startOffset: Long = httpGetRequest.startOffset

                // For example, a total of 1000 with a partial start at 200 gives "Content-Length:
                // 800" and "Content-Range: bytes 200-999/1000". Non-partial requests also carry
                // the Content-Range line, built from their startOffset.
                val remainingContentLength =
                    if (partial) totalContentLength - startOffset else totalContentLength

                val statusLine = if (partial) "HTTP/1.1 206 PARTIAL CONTENT" else "HTTP/1.1 200 OK"
                val contentLength = String.format(Locale.US, "Content-Length: %d", remainingContentLength.toLong())
                val acceptRanges = String.format(Locale.US, "Content-Range: bytes %d-%d/%d", startOffset, (totalContentLength - 1), totalContentLength)
                val contentType = videoInfo.mime?.let { String.format(Locale.US, "Content-Type: %s", it) } ?: ""
                val header = buildResponseHeader(statusLine, contentLength, acceptRanges, contentType)
                val content = header.toByteArray(StandardCharsets.UTF_8)
                if (VideoCacheLogger.isLoggable())
                    VideoCacheLogger.logDebug("cacheFlow writeResponseHeader:\n$header")

                // The total length is recorded on the writer before the writer-type check, so
                // preload writers get it too.
                socketDataWriter.setState(totalContentLength)
                if (socketDataWriter !is VideoSocketClient.PreloadWriter) {
                    socketDataWriter.write(0, content, content.size);
                    socketDataWriter.flush2();
                    return true
                }
                return true
            }

            else -> return false
        }
    }
}
