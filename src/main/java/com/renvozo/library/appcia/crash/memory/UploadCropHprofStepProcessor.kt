/*
 * Uploads one crash's cropped, gzipped hprof and reports start and finish events around it, as one
 * step of an IUploadStepProcessor chain. process takes an upload lock keyed by the crash time,
 * then either uploads at once or queues the upload with MtWifiTaskManager. Whichever way the
 * upload runs, the lock is released when it ends. uploadHprof blocks on mLock until PuffCore's
 * callback fires, and on success passes the bean, now holding the download url, to mNext. Events
 * pass a 15-second limit per event code, then go to mtSendEvent or, in the main process only,
 * straight to tracking.
 */
package com.renvozo.library.appcia.crash.memory

import android.os.Bundle
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.base.utils.MtWifiTaskManager
import com.renvozo.library.appcia.base.utils.NetworkUtils
import com.renvozo.library.appcia.crash.IMultiProcessEventInterface
import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean
import com.renvozo.library.appcia.crash.core.GlobalParams
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal class UploadCropHprofStepProcessor(private val mtSendEvent: IMultiProcessEventInterface? = null) :
    IUploadStepProcessor {
    private val mLock = Object()
    override var mNext: IUploadStepProcessor?

    companion object {
        // 需要1. 监听上传耗时
        // 2. 每个事件的上报限制在 15 秒钟内

        private val lastReportMap = ConcurrentHashMap<Int, Long>()
        // lastReportMap sits in the companion, so all instances share it, and with this interval
        // each event code is sent at most once per 15 000 ms.
        private const val REPORT_INTERVAL_MS = 15000L
    }

    init {
        mNext = null
    }

    override fun process(cropHprofCacheInfo: MtCropHprofCacheInfoBean) {
        super.process(cropHprofCacheInfo)
        // 并发保护，这里防止多次触发堆栈收集上报，同一个 hprof 只能上传一次
        // 每次处理的文件都以崩溃时间戳作为唯一标识
        val pathTag = cropHprofCacheInfo.crashTime.toString()
        // The crop file is only measured for the events, while the gzip is what gets uploaded;
        // both paths depend on isCropEnabledWhenDump as well as the tag.
        val cropCacheFile = MtCropHprofManager.getCropHprofPath(pathTag, cropHprofCacheInfo.isCropEnabledWhenDump)
        val cropGzipFile = File(
            MtCropHprofManager.getCropHprofGzipPath(pathTag, cropHprofCacheInfo.isCropEnabledWhenDump)
        )
        // Because || short-circuits, the lock is only tried once the gzip exists, so this early
        // return never leaves a lock taken here.
        if (!cropGzipFile.exists() || !MtCropHprofManager.tryAcquireUploadLock(pathTag)) {
            return
        }
        val cropFileSize = File(cropCacheFile).length()
        val cropFileSizeMB = cropFileSize / 1024.0f / 1024.0f

        val cropGzipFileSize = cropGzipFile.length()
        // Dividing by 1024 twice gives MB: 5 242 880 bytes is 5.0, above the 4.0 threshold, while
        // 3 145 728 bytes is 3.0 and counts as small.
        val cropGzipFileSizeMB = cropGzipFileSize / 1024.0f / 1024.0f
        // 超过4MB的文件需要在Wi-Fi下上传
        val isFileTooLarge = cropGzipFileSizeMB > 4.0f
        val taskId = System.currentTimeMillis()
        reportUploadHprofStartEvent(cropFileSizeMB, cropGzipFileSizeMB, taskId)
        AppCIALog.d1(
            "MtCrashCollector",
            "cropGzipFile fileSize:$cropGzipFileSizeMB, isFileTooLarge:$isFileTooLarge"
        )
        // 统计上传耗时
        val uploadAction = {
            try {
                // uploadHprof returns after a callback or an interrupt, or at once when PuffCore
                // declines to start, and the finish event follows in each case, failure included.
                uploadHprof(cropGzipFile.absolutePath, cropHprofCacheInfo)
                val taskFinishTime = System.currentTimeMillis()
                reportUploadHprofFinishEvent(
                    cropFileSizeMB,
                    cropGzipFileSizeMB,
                    taskId,
                    taskFinishTime
                )
            } finally {
                // 释放上传锁
                MtCropHprofManager.releaseUploadLock(pathTag)
            }
        }

        // 未强制 Wi-Fi 且文件不大或已在 Wi-Fi 下时直接上传，否则等待 Wi-Fi 环境
        if (!GlobalParams.isUploadHprofForceInWifi && (!isFileTooLarge || NetworkUtils.isInWifi(
                GlobalParams.application
            ))
        ) {
            // With Wi-Fi not forced, a 3.0 MB gzip uploads here on any network, but a 5.0 MB gzip
            // uploads here only when already on Wi-Fi.
            uploadAction.invoke()
            return
        }
        val application = GlobalParams.application
        if (application != null) {
            // Forced Wi-Fi always lands here, even when already on Wi-Fi, and the lock stays held
            // until the queued action runs.
            MtWifiTaskManager.addTask(
                application,
                object : MtWifiTaskManager.IWifiTask {
                    override fun run(): Boolean {
                        uploadAction.invoke()
                        return false
                    }
                })
        } else {
            // No task can be queued without an application, so the lock is released here instead
            // of by the upload action.
            MtCropHprofManager.releaseUploadLock(pathTag)
        }
    }


    private fun reportUploadHprofFinishEvent(
        cropFileSizeMB: Float,
        cropGzipFileSizeMB: Float,
        startTime: Long,
        finishTime: Long
    ) {
        val params = Bundle().apply {
            putFloat("crop_file_size", cropFileSizeMB)
            putFloat("crop_gzip_size", cropGzipFileSizeMB)
            putLong("start_time", startTime)
            putLong("finish_time", finishTime)
            putLong("duration", finishTime - startTime)
        }
        // 221 is the finish code, and 220 below is the start code; each selects its tracking
        // branch in sendEventToMainOrDirect.
        val what = 221
        sendEventToMainOrDirect(what, params, mtSendEvent)
    }

    private fun reportUploadHprofStartEvent(
        cropFileSizeMB: Float,
        cropGzipFileSizeMB: Float,
        startTime: Long
    ) {
        val params = Bundle().apply {
            putFloat("crop_file_size", cropFileSizeMB)
            putFloat("crop_gzip_size", cropGzipFileSizeMB)
            putLong("start_time", startTime)
        }
        val what = 220
        sendEventToMainOrDirect(what, params, mtSendEvent)
    }

    /**
     * Turns any Exception from the send into a null result, so a failing cross-process send cannot
     * abort the upload.
     */
    private fun safelySendEvent(
        invoke: () -> Bundle?
    ): Bundle? {
        return try {
            invoke()
        } catch (e: Exception) {
            if (AppCIALog.isEnableLog()) {
                e.printStackTrace()
                AppCIALog.w1("MtCrashCollector", e.toString())
            }
            null
        }
    }

    private fun sendEventToMainOrDirect(
        what: Int,
        params: Bundle,
        sendEvent: IMultiProcessEventInterface? = null
    ) {
        // 添加频率限制，相同业务事件的上报限制在 15 秒钟内
        val currentTime = System.currentTimeMillis()
        // The check and the update happen under one lock, so two threads sending the same code
        // cannot both pass. Example: a start at 1 000 ms is recorded, a start at 10 000 ms differs
        // by 9 000 and is skipped, and one at 16 000 ms is sent.
        synchronized(lastReportMap) {
            val lastReportTime = lastReportMap[what] ?: 0L
            if (currentTime - lastReportTime < REPORT_INTERVAL_MS) {
                AppCIALog.d1("MtCrashCollector", "sendEventToMainOrDirect skip, too frequent: what=$what, interval=${currentTime - lastReportTime}ms")
                return
            }
            // The time is recorded before sending, so a send that fails or is dropped outside the
            // main process still blocks that code for 15 s.
            lastReportMap[what] = currentTime
        }

        if (sendEvent != null) {
            safelySendEvent {
                mtSendEvent?.onEvent(what, params)
            }
            return
        }
        val application = GlobalParams.application
        val data = params
        val isMainProcess = AppUtil.isMainProcess(application)
        if (!isMainProcess) {
            return
        }
        when (what) {
            220 -> {
                // 直接在uploadHprof的时候打点
                MTTrackEventHelper.trackEvent(
                    2,
                    1,
                    "appcia_upload_hprof_start",
                    0,
                    EventParam.Param("crop_file_size", data.getFloat("crop_file_size").toString()),
                    EventParam.Param("crop_gzip_size", data.getFloat("crop_gzip_size").toString()),
                    EventParam.Param("start_time", data.getLong("start_time").toString())
                )
            }

            221 -> {
                // 直接在uploadHprof的时候打点
                MTTrackEventHelper.trackEvent(
                    2,
                    1,
                    "appcia_upload_hprof_finish",
                    0,
                    EventParam.Param("crop_file_size", data.getFloat("crop_file_size").toString()),
                    EventParam.Param("crop_gzip_size", data.getFloat("crop_gzip_size").toString()),
                    EventParam.Param("start_time", data.getLong("start_time").toString()),
                    EventParam.Param("finish_time", data.getLong("finish_time").toString()),
                    EventParam.Param("duration", data.getLong("duration").toString())
                )
            }
        }
    }

    private fun uploadHprof(cropGzipFilPath: String, cropHprofCacheInfo: MtCropHprofCacheInfoBean) {
        // This thread holds mLock from the upload call until wait() releases it, so a callback on
        // another thread cannot reach notifyAll before the wait starts.
        synchronized(mLock) {
            // 触发hprof文件上传
            var mIsWaitUpload: Boolean = PuffCore.upload(
                cropGzipFilPath,
                object : PuffCore.UploadCallback {
                    override fun onSuccess(url: String?) {
                        cropHprofCacheInfo.downloadUrl = url ?: ""
                        // The next step runs on the callback's thread before the notify, so the
                        // waiting thread resumes only after it returns.
                        mNext?.process(cropHprofCacheInfo)
                        synchronized(mLock) {
                            mLock.notifyAll()
                        }
                    }

                    override fun onFailed() {
                        synchronized(mLock) {
                            mLock.notifyAll()
                        }
                    }
                })
            // PuffCore.upload returns false when it is not initialised or the file is missing, and
            // then no callback would ever arrive to end a wait.
            if (mIsWaitUpload) {
                try {
                    mLock.wait()
                } catch (e: InterruptedException) {
                    if (AppCIALog.isEnableLog()) {
                        AppCIALog.d1("MtCIABase", e.toString())
                    }
                }
            }
        }
    }
}
