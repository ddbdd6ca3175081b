/*
 * Upload listener for statistics uploads that ignores progress events and only logs the response
 * message on completion, through MtAigcLog, so it prints nothing unless logging is enabled.
 */
package aigc

import apm.ApmResponse
import apm.ApmSdk
import com.renvozo.library.optimus.apm.File.ApmFile

class StatisticsUploadCallback : ApmSdk.UploadListener {

    override fun onComplete(status: Boolean, res: ApmResponse?) {
        MtAigcLog.debug("statisticsUpload onComplete ${res?.message}")
    }

    override fun onPreUploadFile(attrs: MutableList<ApmFile>?) {
        // do nothing
    }

    override fun onStart() {
        // do nothing
    }

    override fun onUploadFileComplete(index: Int, total: Int) {
        // do nothing
    }
}
