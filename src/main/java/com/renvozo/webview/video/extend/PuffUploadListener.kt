/*
 * Turns Puff upload events into calls of one callback whose first argument is 0 for progress or
 * success and 400 for failure. Completion removes the task from the handler's pendingUploads
 * before reporting; start, retry and failover events do nothing.
 */
package com.renvozo.webview.video.extend

import app.upload.EventReporter
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean

class PuffUploadListener(private val listener: VideoScriptHandler,
                         private val taskId: String,
                         private val callback: (Int, Long, Int, String?) -> Unit) : Puff.PuffListener {
    /**
     * Holds the last bytesSent value so that onComplete can report it.
     */
    var sentBytes = 0L
    override fun onStarted(puffBean: PuffBean?) {
    }

    override fun onProgress(key: String?, bytesSent: Long, totalBytesSent: Double) {
        sentBytes = bytesSent
        callback.invoke(0, bytesSent, 0, null)
    }

    override fun quicReportOnFailOver(reporterBean: EventReporter?) {

    }

    override fun onUploadRetryWhenFailed(statusCode: Int) {

    }

    override fun onComplete(puffResponse: Puff.PuffResponse?, reportBean: EventReporter?) {
        listener.pendingUploads.remove(taskId)
        if(puffResponse == null || !puffResponse.isSuccessful()) {
            // A null response reports status 400 and the message "null".
            callback.invoke(400,sentBytes, puffResponse?.statusCode ?: 400, puffResponse.toString())
        } else {
            callback.invoke(0,sentBytes, puffResponse.statusCode, puffResponse.response.toString())
        }

    }
}
