/*
 * Checks an uncropped dump before upload and reports how the check went. It runs only when the
 * dump was taken without cropping. A valid or missing file passes the bean on. An invalid file
 * deletes the dump and its info file, which ends the chain. Every check that actually parses a
 * file is timed and sent as a tracking event.
 */
package com.renvozo.library.appcia.crash.memory

import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean
import com.renvozo.library.appcia.crash.utils.HprofGzipIntegrityChecker

/**
 * 预处理器：对未裁剪的 Hprof 文件进行完整性检查与统计
 *
 * 如果验证失败，删除 Hprof 文件与缓存信息，中止后续上传
 */
internal class HprofIntegrityCheckProcessor : IUploadStepProcessor {
    override var mNext: IUploadStepProcessor? = null

    override fun process(cropHprofCacheInfo: MtCropHprofCacheInfoBean) {
        super.process(cropHprofCacheInfo)
        val tag = cropHprofCacheInfo.crashTime.toString()

        // Decides by the flag stored with the dump, not by the current setting. A cropped dump
        // goes on unchecked.
        if (cropHprofCacheInfo.isCropEnabledWhenDump) {
            AppCIALog.d1("MtCrashCollector", "Skipping integrity check for Hprof generated with crop enabled. Tag: $tag")
            mNext?.process(cropHprofCacheInfo)
            return
        }

        val hprofPath = MtCropHprofManager.getCropHprofPath(tag, false)

        // A missing raw file may already be compressed, so the chain carries on. The next verify
        // step handles the case where both files are gone.
        if (!java.io.File(hprofPath).exists()) {
            AppCIALog.w1("MtCrashCollector", "Hprof file not found for integrity check. Path: $hprofPath. Proceeding to next step.")
            mNext?.process(cropHprofCacheInfo)
            return
        }

        // Measures wall-clock time around the parse. Example: a start of 5000 and an end of 5420
        // report duration_ms as 420.
        val startTime = System.currentTimeMillis()
        val result = HprofGzipIntegrityChecker.parseHprofFile(hprofPath)
        val duration = System.currentTimeMillis() - startTime

        // Report integrity check stats via MTTrackEvent
        val params = arrayOf(
            EventParam.Param("hprof_path", hprofPath),
            EventParam.Param("is_valid", result.isValid.toString()),
            EventParam.Param("desc", result.description),
            EventParam.Param("duration_ms", duration.toString())
        )
        // The event is sent for valid and invalid results alike, before the decision to stop.
        MTTrackEventHelper.trackEvent(2, 1, "appcia_hprof_check", 0, *params)

        // Only the uncompressed dump and the info file are removed. Returning without calling
        // mNext stops the rest of the upload chain.
        if (!result.isValid) {
            MtCropHprofManager.deleteHprofFile(tag, false)
            MtCropHprofManager.deleteHprofCacheInfo(tag)
            return
        }

        mNext?.process(cropHprofCacheInfo)
    }
}
