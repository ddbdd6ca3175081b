/*
 * Measures the sizes of configured app directories once the main thread goes idle and reports them
 * as one tracking event. onInit schedules callDiskSpaceIdleHandlerCollect after a delay. That
 * method merges any delivered MTControlState into the mutable fields, stops if the switch is off,
 * and registers this object as a main-looper IdleHandler. queueIdle then runs the scan on the disk
 * collect thread, formats each directory size in MB into a JSON object, and tracks it with the
 * limit-exceeded flag. Afterwards it resets that flag, notifies the optional callback and stores
 * the collection time.
 */
package com.renvozo.library.appcia.diskspace

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective
import com.renvozo.library.appcia.base.cc.MTControlBean
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIADiskCollectThread
import com.renvozo.library.appcia.base.report.BaseReport
import com.renvozo.library.appcia.base.service.IDiskSpaceService
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils
import com.renvozo.library.appcia.diskspace.collect.CacheDiskCollectUtils
import com.renvozo.library.appcia.diskspace.packsize.AppPackageInspector
import java.util.Locale
import org.json.JSONObject

/**
 * 磁盘空间系列方案
 */
class DiskSpaceOfficerV2(
    private val context: Context,
    initConfig: Any,
    /** 本地开关 */
    private var dskAptSw: Boolean,

    /** 指定路径上报扫描深度 */
    private var dskAptNum: Int?,
    /** 上报的阈值，一个结点超过该大小某一层次深度上报 */
    private var dskAptTh: Long?,
    /** 需要采集的指定文件路径 */
    private var dskAptCa: List<String>?,
    /** 两次扫描ATC的间隔 */
    private var diskSpaceInterval: Int?,
) : BaseReport<Any>(initConfig), ActivityTaskDetective.ActivityStateChangeListener,
    MessageQueue.IdleHandler, IDiskSpaceService {
    private val TAG = "DiskSpaceOfficerV2"

    /**
     * APP 指定文件大小采集回调
     */
    private var mCollectDiskCallback: IDiskSpaceService.CollectDiskCallback? = null

    /**
     * Holds the 20 second delay before the first collection is scheduled, and the bytes-per-MB
     * divisor (1048576) used when formatting sizes.
     */
    companion object {
        private const val DELAY_DISK_SPACE_APPOINT_COLLECT = 20 * 1000L
        private const val BYTE_2_MB: Int = 1024 * 1024 //MB转换
    }


    // region BaseReport 实现方法==================================

    override fun getName(): String {
        return "DiskV2"
    }

    override fun onInit(context: Context, controlState: MTControlState) {
        // This runs on the main looper with a null state, so the first pass uses only the
        // constructor values and does nothing if dskAptSw was false.
        Handler(Looper.getMainLooper()).postDelayed(
            { this.callDiskSpaceIdleHandlerCollect(null) },
            DELAY_DISK_SPACE_APPOINT_COLLECT
        )
    }

    override fun isReady(): Boolean {
        return false
    }

    /**
     * 按下发配置更新采集参数，并在主线程空闲时添加采集任务
     */
    override fun callDiskSpaceIdleHandlerCollect(state: MTControlState?) {
        // The switch is refreshed first, so delivered config can turn collection off before any
        // other field changes.
        state?.let {
            dskAptSw = it.dskAptSw(dskAptSw)
        }
        if (!dskAptSw) {
            return
        }
        state?.let {
            // Each getter receives the current value or its default (threshold 20*1024, depth 3,
            // the initial file list, interval 24), and a null result keeps the field unchanged;
            // queueIdle falls back to the same defaults while a field is still null.
            dskAptTh = it.dskAptTh(dskAptTh ?: 20 * 1024L)?:dskAptTh
            dskAptNum = it.dskAptNum(dskAptNum?:3)?:dskAptNum
            dskAptCa = it.dskAptCa(dskAptCa?: MTControlBean.INIT_FILE_LIST)?:dskAptCa
            diskSpaceInterval = it.discSpaceInterval(diskSpaceInterval?:24)?:diskSpaceInterval
        }
        // Only registers the handler; the scan waits until the main queue has no pending messages.
        Looper.getMainLooper().queue.addIdleHandler(this)
    }

    override fun onAppInvisible() {
    }

    override fun onAppVisible() {
    }

    override fun uploadDiskInfo2APM() {
    }

    override fun uploadDiskInfo2APM(
        targetFilePath: String?, minDlsInByte: Long, maxDlsInByte: Long,
        pathDepth: Int
    ) {
    }

    override fun getAppDiskInfo(callback: IDiskSpaceService.AppSizeCallback) {

    }

    override fun getAppDiskInfo(
        targetFilePath: String?,
        minDlsInByte: Long,
        maxDlsInByte: Long,
        pathDepth: Int,
        callback: IDiskSpaceService.AppSizeCallback
    ) {

    }

    override fun uploadDiskSummaryInfo2APM() {
    }

    /**
     * 主线程空闲时，在磁盘采集线程中采集指定目录大小并上报
     */
    override fun queueIdle(): Boolean {
        safeCallAppCIADiskCollectThread {
            val directoryList =
                AppPackageInspector.collectDocumentsForDirs(
                    context,
                    dskAptCa?: MTControlBean.INIT_FILE_LIST,
                    -1,
                    dskAptNum ?: 3,
                    dskAptTh ?: 1024 * 20L,
                    diskSpaceInterval ?: 24
                )
            // An empty result ends the pass with no event, no callback and no stored timestamp.
            if (directoryList.isEmpty()) {
                return@safeCallAppCIADiskCollectThread
            }
            val jsonObject = JSONObject()
            directoryList.forEach {
                // Sizes go from bytes to MB with three decimals, e.g. 3145728 bytes becomes
                // "3.000", with the decimal separator taken from the default locale.
                jsonObject.put(
                    it.key,
                    String.format(Locale.getDefault(), "%.3f", (it.value * 1.0 / BYTE_2_MB))
                )
            }
            MTTrackEventHelper.trackEvent(
                2,
                1,
                "disk_threshold_enter",
                103,
                EventParam.Param("document_list", jsonObject.toString()),
                EventParam.Param(
                    "report_pkg_exceeded", if (AppPackageInspector.getCollectLimitExceed()) "1" else "0"
                )
            )
            // The flag is cleared after reporting, so the next event's report_pkg_exceeded covers
            // only later collections.
            AppPackageInspector.setCollectLimitExceed(false)
            // The callback set through setCollectDiskCallback is told only after the event has
            // been tracked.
            mCollectDiskCallback?.onAppointTopDocumentFinish()

            // 记录本次采集时间
            SharedPreferencesUtils.getInstance(context)
                .put(
                    "ssadlt",
                    System.currentTimeMillis()
                )
        }

        // Returning false removes this IdleHandler after one run, so another collection needs
        // another call to callDiskSpaceIdleHandlerCollect.
        return false
    }

    override fun setCollectDiskCallback(callback: IDiskSpaceService.CollectDiskCallback) {
        mCollectDiskCallback = callback
    }

    override fun setCacheMaxNode(maxNode: Int) {
        CacheDiskCollectUtils.setMaxNodeCount(maxNode)
    }

    // endregion BaseReport 实现方法==================================

}
