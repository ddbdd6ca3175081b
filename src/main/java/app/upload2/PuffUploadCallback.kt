/*
 * Turns a Puff upload result into an UploadResponse, reports upload metrics, and deletes the
 * compressed temp file. AigcUploadTask.start creates it and passes the task, whose flag is read
 * when the upload completes, along with the shared future and a timer restarted just before
 * enqueue.
 */
package app.upload2

import aigc.AigcApmReporter
import aigc.ElapsedTimer
import aigc.FutureAdapter
import aigc.MtAigcLog
import aigc.StatisticsUploadCallback
import app.upload.EventReporter
import app.upload.UploadReportBuilder
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.renvozo.library.mtaigc.aigc.AigcUploadEvent
import com.renvozo.library.mtaigc.resource.UploadAigcResource
import com.renvozo.puff.Puff
import org.json.JSONObject
import java.io.File

internal class PuffUploadCallback(
    private val task: AigcUploadTask,
    private val callback: UploadCallback,
    private val completer: FutureAdapter<UploadResponse>,
    private val file: File,
    private val stopwatch: ElapsedTimer,
    private val resource: UploadAigcResource,
    private val apmInfo: AigcApmInfo,
) : PuffCallbackAdapter() {

    override fun onProgress(key: String?, currentPosition: Long, percent: Double) {
        callback.onProgress(percent)
    }

    override fun onComplete(puffResponse: Puff.PuffResponse?, eventReporter: EventReporter?) {
        if (MtAigcLog.enabled) {
            MtAigcLog.debug("upload onComplete " + puffResponse?.statusCode)
        }

        //上报apm
        eventReporter?.apply {
            extInfo = JSONObject().also {
                it.put("scene", apmInfo.tokenType)
            }
            val params = UploadReportBuilder.buildReportJson(this)
            AigcApmReporter.uploader?.also {
                it.config.gnum = MtAigc.tag
                it.config.uid = MtAigc.tagSuffix
            }?.uploadAsync(
                "upload_file_sdk",
                params,
                null,
                StatisticsUploadCallback()
            )
        }

        // Cancellation is checked first, so a cancelled task reports -1 even if the upload
        // succeeded.
        val uploadResponse = when {
            task.isCancelled -> {
                UploadResponse(null, MtAigcError(-1, errorMsg = "canceled"))
            }

            puffResponse == null -> {
                UploadResponse(null, MtAigcError(-4, errorMsg = "unknown"))
            }

            puffResponse.isSuccessful() -> {
                // On success the url is the "data" field of the response JSON.
                UploadResponse(puffResponse.response.optString("data"), null)
            }

            else -> {
                UploadResponse(
                    null, MtAigcError(
                        -4,
                        errorMsg = "upload error code:" + puffResponse.statusCode + ", msg:" + puffResponse.error?.message
                    )
                )
            }

        }

        callback.onComplete(uploadResponse)
        // A cancelled task does not set the future, leaving getResult to resolve its outcome.
        if (!task.isCancelled) {
            completer.completer?.set(uploadResponse)
        }

        //stat
        AigcUploadEvent(
            file.length(),
            file.absolutePath,
            stopwatch.stop(),
            when {
                task.isCancelled -> -1
                puffResponse?.isSuccessful() == true -> 0
                puffResponse != null -> puffResponse.statusCode
                else -> -4
            },
        ).also {
            MtAigc.config
        }
        // The temp file is deleted after every outcome, once its length and path have been read
        // for the stat.
        resource.deleteFile(file)
    }
}
