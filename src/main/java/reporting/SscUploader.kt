/*
 * Posts raw bytes as text/plain to a category and version path, on a test or production host
 * chosen by the beta flag, and judges the response. A response counts as success only when its
 * error code is 0. Otherwise the error body is decoded and logged, and it can also be reported as
 * a sw_req_fail event.
 */
package reporting

import android.util.Log

import com.renvozo.library.analytics.base.network.NetworkClient
import com.renvozo.library.analytics.base.network.NetworkFactory

import ad.convert.cache.MtdtLog

import app.tracking.SdkEventReporter

import okhttp3.MediaType.Companion.toMediaTypeOrNull

object SscUploader {

    @JvmStatic
    fun post2(category: String, version: Int, beta: Boolean, body: ByteArray): NetworkClient.HttpResponse {
        val client = NetworkFactory.createClient(beta)
        val url = if (beta) {
            "https://test-api.example/ssc/$category/$version"
        } else {
            "https://api.example/ssc/$category/$version"
        }
        // If the media type cannot be parsed, an empty default response is returned and nothing is
        // posted.
        val mediaType = "text/plain".toMediaTypeOrNull() ?: return NetworkClient.HttpResponse()
        return client.post(url, body, mediaType, 0, body.size)
    }

    @JvmStatic
    fun isResponseOk(res: NetworkClient.HttpResponse?, reportFailure: Boolean): Boolean {
        if (res == null) {
            if (3 >= MtdtLog.level) {
                Log.println(Log.DEBUG, "MTDT", "res is null")
            }
            return false
        }
        // Success depends only on errorCode being 0; httpCode is not checked here.
        if (res.errorCode == 0) {
            return true
        } else {
            val body = res.body
            // A null or empty body becomes an empty message; otherwise the bytes are decoded as
            // UTF-8 for the log and the report.
            val eb = if (body != null && body.isNotEmpty()) {
                String(body, Charsets.UTF_8)
            } else {
                ""
            }
            // When reportFailure is set, the error code, HTTP code and decoded body are sent as
            // string fields in the event.
            if (reportFailure) {
                SdkEventReporter.trackEvent(
                    "sw_req_fail",
                    hashMapOf(
                        "errCode" to res.errorCode.toString(),
                        "httpCode" to res.httpCode.toString(),
                        "errMsg" to eb
                    )
                )
            }

            val errLog = "res fail ${res.errorCode}, ${res.httpCode}, $eb"
            if (3 >= MtdtLog.level) {
                Log.println(Log.DEBUG, "MTDT", errLog)
            }
            return false
        }
    }
}
