/*
 * Turns each upload progress report into a reply for the page: it computes a percentage, builds a
 * result map and returns whatever the handler returns.
 */
package com.renvozo.webview.protocol.network

import com.renvozo.webview.protocol.ResponseMeta

class UploadProgressListener(private val handler: (ResponseMeta, Map<String, Any>) -> Boolean, private val params: UploadFileParams) : Function5<Int, Long, Long, Int, String?, Boolean> {
    override operator fun invoke(status: Int, bytesSent: Long, bytesExpected: Long, progress: Int, data: String?): Boolean {
        // The percentage is truncated to a whole number: 512 of 2048 bytes gives 25 and 2047 of
        // 2048 gives 99; an expected size of 0 or less gives 0.
        val progressValue: Long = if (bytesExpected > 0L) {
            (bytesSent * 100) / bytesExpected
        } else {
            0L
        }
        return if (status == 0) {
            // With status 0 and data present, the fourth argument goes out as statusCode alongside
            // the data.
            val map = if (data != null) {
                mapOf("progress" to progressValue,
                        "totalBytesSent" to bytesSent,
                        "totalBytesExpectedToSend" to bytesExpected,
                        "statusCode" to progress,
                        "data" to data)
            } else {
                mapOf("progress" to progressValue,
                        "totalBytesSent" to bytesSent,
                        "totalBytesExpectedToSend" to bytesExpected)
            }
            handler.invoke(ResponseMeta(params, status, 24, "success"), map)
        } else {
            val map = mapOf("progress" to progressValue,
                    "totalBytesSent" to bytesSent,
                    "totalBytesExpectedToSend" to bytesExpected)
            // Any non-zero status is an error; 510 gets a fixed abort message, and other statuses
            // use data, possibly null, as the message.
            val errorMessage = if (status == 510) {
                "Abort Upload Task"
            } else {
                data
            }
            handler.invoke(ResponseMeta(params, status, 24, errorMessage), map)
        }
    }

}
