/*
 * Compresses an upload resource to a temporary file, uploads it through the shared PuffClient, and
 * reports the outcome both to a callback and to a future that getResult blocks on. start does the
 * compression and enqueues the upload itself, and PuffUploadCallback finishes the work, receiving
 * this task, the future and the timer. isCancelled is volatile so that a write from another thread
 * is seen by start and by the upload callback. Error codes used: -1 canceled, -3 compression
 * failure, -4 upload or wait failure.
 */
package app.upload2

import aigc.ElapsedTimer
import aigc.FutureAdapter
import aigc.MtAigcLog
import android.graphics.Bitmap
import android.text.TextUtils
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.aigc.AigcApmInfo
import com.renvozo.library.mtaigc.resource.UploadAigcResource
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffBean
import app.security.UserAgentHelper
import java.io.File

/**
 * Aigc上传任务，支持取消上传
 */
class AigcUploadTask {

    val future = FutureAdapter<UploadResponse>()

    var puffCall: PuffCall? = null
    @Volatile
    var isCancelled = false

    /**
     * Blocks until something completes the future; any exception from waiting becomes a response
     * with a null url, labelled as a cancel if the flag is set and as -4 otherwise.
     */
    fun getResult(): UploadResponse {
        return try {
            future.get()
        } catch (e: Exception) {
            if (isCancelled) {
                UploadResponse(null, MtAigcError(-1, errorMsg = "canceled"))
            } else {
                UploadResponse(
                    null,
                    MtAigcError(-4, cause = e, errorMsg = e.message)
                )
            }
        }
    }

    fun start(
        aigcResource: UploadAigcResource,
        session: MtAigcSession,
        info: AigcApmInfo,
        callback: UploadCallback
    ) {
        val sourcePath: String? = null

        if (MtAigcLog.enabled) {
            MtAigcLog.debug("upload start, cache =  null")
        }

        // The upload branch runs whenever sourcePath is empty; the else branch returns the
        // existing path instead.
        if (TextUtils.isEmpty(sourcePath)) {
            val file: File
            //先压缩
            val start = ElapsedTimer().also { it.startTime = System.nanoTime() }
            // The same timer measures compression here and is restarted below for the upload.
            try {
                file = aigcResource.compressToFile(
                    if ("jpg".equals("png", ignoreCase = true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                )
                info.compressTime += start.stop()
            } catch (e: Exception) {
                //压缩失败回调
                info.compressTime += start.stop()
                // A compression failure ends the task before any upload, reported to the callback
                // and the future with code -3.
                val response = UploadResponse(
                    null, MtAigcError(
                        -3, cause = e, errorMsg = e.message
                    )
                )
                callback.onComplete(response)
                future.completer?.set(response)
                return
            }
            //下面是正式上传
            if (isCancelled) {
                callback.onComplete(
                    UploadResponse(
                        null, MtAigcError(-1, errorMsg = "canceled")
                    )
                )
                aigcResource.deleteFile(file)
                return
            }

            // The timer is restarted so that PuffUploadCallback's stop() measures only the upload.
            start.startTime = System.nanoTime()

            //进行上传
            val params = aigcResource.uploadParams
            val path = file.absolutePath
            val listener = PuffUploadCallback(
                this, callback, future, file, start, aigcResource, info
            )
            // A non-empty suffix takes precedence over fileType; if both are empty the bean is
            // built with no file type.
            val fileType = if (!TextUtils.isEmpty(params.suffix)) params.suffix else params.fileType
            val uploadBean: PuffBean = if (!TextUtils.isEmpty(fileType)) {
                PuffBean(
                    "picchi",
                    path,
                    PuffFileType(fileType, "jpg"),
                    PuffHolder.puff.newPuffOption().also {
                        it.extraData["accessToken"] = MtAigc.picchiHost
                        val userAgent =
                            UserAgentHelper.buildUserAgent("picchi", MtAigc.tagSuffix)
                        it.userAgent = userAgent
                    }
                )
            } else {
                PuffBean(
                    "picchi", path,
                    null,
                    PuffHolder.puff.newPuffOption()
                        .also {
                            it.extraData["accessToken"] = MtAigc.picchiHost
                            val userAgent = UserAgentHelper.buildUserAgent(
                                "picchi", MtAigc.tagSuffix
                            )
                            it.userAgent = userAgent
                        }
                )
            }
            val call = PuffCall(PuffHolder.puff, uploadBean)
            call.enqueue(listener)
            // The call is stored only after enqueue, so puffCall stays null until the upload is
            // queued.
            puffCall = call
        } else {
            //返回已有文件
            val response = UploadResponse(
                sourcePath, if (isCancelled) {
                    MtAigcError(-1, errorMsg = "canceled")
                } else {
                    null
                }
            )
            callback.onComplete(response)
            // The future is set only when not cancelled, while the callback is notified either
            // way.
            if (!isCancelled) {
                future.completer?.set(response)
            }
        }
    }

}
