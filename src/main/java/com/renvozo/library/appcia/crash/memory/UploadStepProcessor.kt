/*
 * Final step of the upload chain: it tracks the appcia_hprof_report event with the log id, crash
 * time and download url, then deletes the cached info and gzip for that crash time. Invalid data
 * gets the same deletion without the event, and mNext is never called.
 */
package com.renvozo.library.appcia.crash.memory

import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean
import com.renvozo.library.appcia.crash.utils.UploadUtil
import java.util.HashMap

internal class UploadStepProcessor : IUploadStepProcessor {

    override var mNext: IUploadStepProcessor? = null

    override fun process(cropHprofCacheInfo: MtCropHprofCacheInfoBean) {
        super.process(cropHprofCacheInfo)
        // The flag picks the same gzip path variant that the upload step read, so the delete
        // targets the uploaded file.
        val cropHprofIsAlive = cropHprofCacheInfo.isCropEnabledWhenDump
        if (!cropHprofCacheInfo.isValidData()) {
            val pathTag = cropHprofCacheInfo.crashTime.toString()
            AppCIALog.w1(
                "MtCrashCollector", "data is not valid, pathTag=$pathTag"
            )
            MtCropHprofManager.deleteHprofCacheInfo(pathTag)
            MtCropHprofManager.deleteHprofGzipFile(pathTag, cropHprofIsAlive)
            return
        }
        val headerInfo: MutableMap<String, String> = HashMap(8)
        headerInfo["log_id"] = cropHprofCacheInfo.logId
        headerInfo["crash_time"] = cropHprofCacheInfo.crashTime.toString()
        // The url is empty when PuffCore gave a null url or could not read one from the response.
        headerInfo["url"] = cropHprofCacheInfo.downloadUrl
        //埋点，记录appcia_hprof_report事件
        UploadUtil.trackEventMap("appcia_hprof_report", headerInfo)
        val pathTag = cropHprofCacheInfo.crashTime.toString()
        //删除裁剪后的HPROF gzip文件及信息缓存
        MtCropHprofManager.deleteHprofCacheInfo(pathTag)
        MtCropHprofManager.deleteHprofGzipFile(pathTag, cropHprofIsAlive)

        AppCIALog.d1(
            "MtCrashCollector",
            "traceEvent end, eventId:" + "appcia_hprof_report" + ", content:" + GsonHelper.toString(
                headerInfo
            )
        )
    }

}
