/*
 * Bridges lifecycle events to MtMemoryProcessor: on init it merges remote control values into the
 * shared builder and starts the processor, then maps activity and app-visibility callbacks onto
 * trace begin and end calls. When neither the memory switch nor gid whitelist membership allows
 * monitoring, setup stops after turning page tracing off and MtMemoryProcessor.init is not called.
 * When the gid must come from getGidEx, setup runs on a background thread, so it can finish after
 * earlier lifecycle callbacks.
 */
package com.renvozo.library.appcia.memory

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.report.BaseReport
import com.renvozo.library.appcia.base.utils.BasicConfig
import com.renvozo.library.appcia.memory.core.MtMemoryProcessor
import com.renvozo.library.appcia.memory.core.MtMemorySchedulePolicy

/**
 * The config used below is a Builder, its setters and enableMemoryMonitor are called on it, and
 * initInternal changes it in place.
 */
class MtMemoryOfficer constructor(initConfig: MtMemoryInitConfig.Builder) :
    BaseReport<MtMemoryInitConfig.Builder>(initConfig), ActivityTaskDetective.ActivityStateChangeListener {
    override fun getName(): String {
        return "MtMemoryOfficer"
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun isNeedActivityLifecycleCallback(): Boolean {
        return true
    }

    override fun onInit(context: Context, controlState: MTControlState) {
        //gid为空且gid白名单不为空时，在后台线程中使用gidEx进行初始化
        val gid = BasicConfig.gid
        // For example, a null gid with a non-empty whitelist takes the background branch, while
        // any non-empty gid initializes directly whatever the whitelist holds.
        if (!gid.isNullOrEmpty() || controlState.isGidWhiteListEmpty) {
            initInternal(gid, context, controlState)
        } else {
            safeCallAppCIABackgroundThread { initInternal(BasicConfig.getGidEx(), context, controlState) }
        }
    }

    private fun initInternal(gid: String?, context: Context, controlState: MTControlState) {
        val memorySw = controlState.memorySw(config.enableMemoryMonitor)
        // If getGidEx returned null, the check falls back to BasicConfig.gid, read again at this
        // moment.
        val isInGidWhiteList = controlState.isInGidWhiteList(gid ?: BasicConfig.gid)
        // Either switch is enough to continue: a gid in the whitelist is monitored even when
        // memorySw is false.
        if (!memorySw && !isInGidWhiteList) {
            // Memory monitoring is off: disable page tracing
            MtMemoryProcessor.setEnableTracePage(false)
            // Returning here leaves MtMemoryProcessor uninitialized and the builder unchanged.
            return
        }
        // All values are read before any setter runs, so each controlState call gets the caller's
        // builder value as its fallback, not one written by this method.
        val lowDeviceSw = controlState.lowDeviceSw(config.memoryLowDeviceSw)
        //是否为华为设备
        val isHuaweiDevice = MtMemorySchedulePolicy.isHuaweiDevice()
        //轮询的静置时间
        val pollingCycle =
            MtMemorySchedulePolicy.applyHuaweiPollingCycleFloor(controlState.memoryPollingCycle(config.pollingCycle), isHuaweiDevice)
        //内存抓取频率
        val memorySampleRate = controlState.memorySampleRate(config.memorySampleRate)
        //是否启用内存突刺监控
        val enableMemoryPeakMonitor = controlState.memoryPeakSw(config.enableMemoryPeakMonitor)
        //内存突刺时间间隔
        val memoryPeakTimeIntervalInMS = controlState.memoryPeakTimeInterval(config.memoryPeakTimeIntervalInMS)
        //需要缓存的内存突刺次数
        val memoryPeakCacheNum = controlState.memoryPeakCacheNum(config.memoryPeakCacheNum)
        //内存突刺的阈值
        val memoryPeakThreshold = controlState.memoryPeakThreshold(config.memoryPeakThresholdInMB)
        //场景启动监听的延迟
        val memorySceneTraceInitDelayRawMs =
            MtMemorySchedulePolicy.applyHuaweiSceneTraceInitDelayDefault(
                config.memorySceneTraceInitDelayInMS.toLong(),
                isHuaweiDevice,
                config.isMemorySceneTraceInitDelayConfigured
            )

        // Remote controlState values override builder values, which serve only as fallbacks. The
        // polling cycle falls back to config.pollingCycle. The Huawei scene-trace
        // default is read before this call, because setMemorySceneTraceInitDelayInMS always marks
        // the delay as configured. The Long delay is narrowed with toInt, and the application
        // context is stored rather than the given one.
        config.setPollingCycle(pollingCycle)
            .setMemorySampleRate(memorySampleRate)
            .setContext(context.applicationContext)
            .setIsInGidWhiteList(isInGidWhiteList)
            .setEnableMemoryPeakMonitor(enableMemoryPeakMonitor)
            .setMemoryPeakTimeIntervalInMS(memoryPeakTimeIntervalInMS)
            .setMemorySceneTraceInitDelayInMS(memorySceneTraceInitDelayRawMs.toInt())
            .setMemoryPeakCacheNum(memoryPeakCacheNum)
            .setMemoryPeakThresholdWithoutGraphicsInMB(memoryPeakThreshold)
            .setMemoryLowDeviceSw(lowDeviceSw)
            .build()
        // This build() reads the builder after every setter has run, so the processor gets the
        // merged values together with the caller's listeners, polling init delay and peak init
        // delay, which this method does not touch.
        MtMemoryProcessor.init(config.build())
    }

    override fun lastUploadFinish() {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Loop tracing spans created to paused, while peak tracing spans started to stopped.
        MtMemoryProcessor.activityLoopBeginTrace(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        MtMemoryProcessor.activityPeakBeginTrace(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
        MtMemoryProcessor.activityLoopEndTrace(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        MtMemoryProcessor.activityPeakEndTrace(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * updateAppState receives true when the app goes invisible and false when it becomes visible.
     */
    override fun onAppVisible() {
        MtMemoryProcessor.updateAppState(false)
    }

    override fun onAppInvisible() {
        MtMemoryProcessor.updateAppState(true)
    }
}
