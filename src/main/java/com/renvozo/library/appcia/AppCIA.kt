/*
 * Serves as the single entry point of the monitoring library: it hands out the two builders,
 * forwards runtime calls (uid, channel, custom params, reports) to a shared director, and passes
 * service lookups to MtCIAServiceManager. The director is created by AppCIAPreBuilder.start under
 * the shared lock. It is only used once its isInit() is true, so director-backed calls made before
 * that are silently dropped. Page, job, stack-dump and crash-processor calls go straight to their
 * monitors and do not depend on the director at all.
 */
package com.renvozo.library.appcia

import android.app.Application
import android.content.Context

import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.collect.MtDumpStack
import com.renvozo.library.appcia.base.service.IDiskSpaceService
import com.renvozo.library.appcia.base.service.IMemoryMonitorService
import com.renvozo.library.appcia.base.service.INetService
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.bean.MtAppStateInfo
import com.renvozo.library.appcia.crash.MTCrashInternal
import com.renvozo.library.appcia.crash.base.ICrashUpload
import com.renvozo.library.appcia.director.IDirector
import com.renvozo.library.appcia.launch.AppLaunchRecorder
import com.renvozo.library.appcia.launch.AppLaunchRecorderImpl
import com.renvozo.library.appcia.utils.MtAppStateInfoHelper

import org.json.JSONObject

object AppCIA {
    private const val INVALID_JAVA_THREAD_ID = -1L
    /**
     * Monitor shared with AppCIAPreBuilder.start, so concurrent starts create and pre-initialize
     * at most one director.
     */
    internal val lock = Any()
    /**
     * Set once by the first AppCIAPreBuilder.start, to Director in the main process and
     * SubDirector in any other process, and read under lock there.
     */
    internal var director: IDirector? = null
    internal val appLaunchRecorder = AppLaunchRecorderImpl()

    /**
     * Yields null both when no director exists and when one exists but is not yet initialized, so
     * every `internalDirector?.` call below is a no-op until init finishes.
     */
    private val internalDirector: IDirector? get() = director.takeIf { it?.isInit() == true }




    /**
     * 初始化 AppCIA
     */
    fun setup(application: Application): AppCIABuilder {
        return AppCIABuilder(application)
    }

    /**
     * 预初始化，可提前配置 Crash 监控
     */
    fun preInit(context: Context?): AppCIAPreBuilder {
        return AppCIAPreBuilder(context)
    }

    /**
     * 设置用户id
     */
    fun setUid(uid: String?) {
        // Dropped without error before the director is initialized, so a uid set too early is not
        // kept here.
        internalDirector?.setUid(uid)
    }

    /**
     * 设置渠道id
     */
    fun setChannel(channel: String?) {
        internalDirector?.setChannel(channel)
    }

    /**
     * 获取启动耗时记录器
     */
    fun getLauncherRecorder(): AppLaunchRecorder {
        return appLaunchRecorder
    }

    /**
     * 获取进程内网络监控器
     */
    fun getNetService(): INetService {
        // The unchecked `as` cast throws ClassCastException if the object registered under this
        // key does not implement INetService.
        return MtCIAServiceManager.getService<Any>("NET_SERVICE") as INetService
    }

    @Deprecated(
        message = "can use getDiskSpaceOfficer instead",
        replaceWith = ReplaceWith("getDiskSpaceOfficer()?.getAppDiskInfo")
    )
    fun getAppDiskInfo(callback: IDiskSpaceService.AppSizeCallback) {
        diskSpaceOfficer?.getAppDiskInfo(callback)
    }

    @Deprecated(
        message = "can use getDiskSpaceOfficer instead",
        replaceWith = ReplaceWith("getDiskSpaceOfficer()?.getAppDiskInfo")
    )
    fun getAppDiskInfo(
        targetFilePath: String?,
        minDlsInByte: Long,
        maxDlsInByte: Long,
        pathDepth: Int,
        callback: IDiskSpaceService.AppSizeCallback
    ) {
        // Uses the same lookup as diskSpaceOfficer, so it does nothing when no disk service is
        // registered.
        MtCIAServiceManager.getDiskSpaceService()?.getAppDiskInfo(targetFilePath, minDlsInByte, maxDlsInByte, pathDepth, callback)
    }

    @Deprecated(
        message = "can use getDiskSpaceOfficer instead",
        replaceWith = ReplaceWith("getDiskSpaceOfficer()?.uploadDiskInfo2APM")
    )
    fun uploadDiskInfo2APM() {
        diskSpaceOfficer?.uploadDiskInfo2APM()
    }

    @Deprecated(
        message = "can use getDiskSpaceOfficer instead",
        replaceWith = ReplaceWith("getDiskSpaceOfficer()?.uploadDiskInfo2APM")
    )
    fun uploadDiskInfo2APM(targetFilePath: String?, minDlsInByte: Long, maxDlsInByte: Long, pathDepth: Int) {
        diskSpaceOfficer?.uploadDiskInfo2APM(targetFilePath, minDlsInByte, maxDlsInByte, pathDepth)
    }

    @Deprecated(
        message = "can use getDiskSpaceOfficer instead",
        replaceWith = ReplaceWith("getDiskSpaceOfficer()?.uploadDiskSummaryInfo2APM")
    )
    fun uploadDiskSummaryInfo2APM() {
        diskSpaceOfficer?.uploadDiskSummaryInfo2APM()
    }

    /**
     * 获取 crash 处理器
     */
    fun getCrashProcessor(): ICrashUpload {
        return MTCrashInternal.getCrashProcessor()
    }

    /** The same crash processor, read as a property (AppCIA.crashProcessor). */
    val crashProcessor: ICrashUpload
        /**
         * The JvmName keeps this getter from compiling to getCrashProcessor(), which would clash
         * with the function of that name above.
         */
        @JvmName("crashProcessor") get() = MTCrashInternal.getCrashProcessor()

    fun getMemoryMonitorService(): IMemoryMonitorService {
        // Like getNetService, the cast throws if the object under this key is not an
        // IMemoryMonitorService.
        return MtCIAServiceManager.getService<Any>("MEMORY_MONITOR_SERVICE") as IMemoryMonitorService
    }

    /**
     * dump 应用运行状态信息
     */
    fun dumpAppStateInfo(): MtAppStateInfo {
        return MtAppStateInfoHelper.dumpAppStateInfo()
    }

    /**
     * 获取当前缓存的报告信息
     */
    fun getCurrentReports(): Map<String, JSONObject>? {
        // Null both before initialization and when the director has nothing cached.
        return internalDirector?.getCurrentReports()
    }

    @Deprecated("cia implements teemo after 4.4.0, not need this", ReplaceWith("remove"))
    fun setGid(gid: String?) {
        internalDirector?.setGid(gid)
    }

    /**
     * 记录堆栈日志
     */
    fun trackDumpStackLog() {
        MtDumpStack.trackDumpStackLog()
    }

    fun setExtendThreadId(threadId: Long) {
        internalDirector?.setExtendThreadId(threadId)
    }

    /**
     * 追加慢方法上报的自定义参数
     * @param key 参数名
     * @param value 参数值
     */
    fun appendSlowMethodCustomParams(key: String,  value: String) {
        internalDirector?.appendCustomParams(key, value)
    }

    /**
     * 开始人工选择定义页面
     * @param page 自定义页面关联参数
     * @param params 页面参数
     */
    fun beginCustomPage(page: String, params: Map<String, String>? = null) {
        // Exactly one of the two branches runs, so a null params value reaches the monitor as an
        // empty map and recordCustomPage is called once.
        params?.let {
            MTActivityMonitor.recordCustomPage(page, "onBegin", it)
        }
        if (params == null) {
            MTActivityMonitor.recordCustomPage(page, "onBegin", emptyMap<String, String>())
        }
    }

    /**
     * 结束人工选择定义页面
     * @param page 自定义页面关联参数
     * @param params 页面参数
     */
    fun endCustomPage(page: String, params: Map<String, String>? = null) {
        // Same null-to-empty-map rule as beginCustomPage, so begin and end records always carry a
        // non-null map.
        if (params != null) {
            MTActivityMonitor.recordCustomPage(page, "onEnd", params)
        } else {
            MTActivityMonitor.recordCustomPage(page, "onEnd", emptyMap<String, String>())
        }
    }

    /**
     * 开始人工定义JOB
     * @param job 自定义job关联参数
     */
    fun beginCustomJob(job: String) {
        MTActivityMonitor.recordJobs(job, "onBegin")
    }

    /**
     * 结束人工定义JOB
     * @param job 自定义job关联参数
     */
    fun endCustomJob(job: String) {
        MTActivityMonitor.recordJobs(job, "onEnd")
    }

    /**
     * Computed on every read rather than cached, so a service registered later is picked up and
     * the deprecated wrappers above do nothing while it is null.
     */
    val diskSpaceOfficer: IDiskSpaceService? get() = MtCIAServiceManager.getDiskSpaceService()
    val diskSpaceOfficerV2: IDiskSpaceService? get() = MtCIAServiceManager.getDiskSpaceServiceV2()

}
