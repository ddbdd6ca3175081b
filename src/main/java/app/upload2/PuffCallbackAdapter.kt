/*
 * Gives empty, final bodies to three Puff listener hooks, leaving progress and completion to
 * subclasses.
 */
package app.upload2

import app.upload.EventReporter
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean

abstract class PuffCallbackAdapter : Puff.PuffListener {
    final override fun onStarted(puffBean: PuffBean?) {
    }

    final override fun quicReportOnFailOver(eventReporter: EventReporter?) {
    }


    final override fun onUploadRetryWhenFailed(retry_when_upload_failed: Int) {
    }
}
