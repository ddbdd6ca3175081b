/*
 * Collects monitoring settings for an Application in a chained builder and then starts monitoring
 * with them. Each setter either stores a value in one of the builder's own internal fields or
 * writes it straight into one of the per-area config objects (trace, IO, CPU, crash, page) or the
 * memory config builder, and then returns the same builder. Nothing reaches a director until
 * start(). Under AppCIA.lock, start() creates a Director in the main process or a SubDirector in
 * any other process, stores it in AppCIA.director and hands it this builder.
 * appendCrashCustomParams and isHiddenApiUnsealSuccess differ: they change shared state at call
 * time instead of the builder.
 */
package com.renvozo.library.appcia

import android.app.Application

import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.appcia.base.freeReflection.ReflectionHelper
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.log.AppCIALogWriter
import com.renvozo.library.appcia.cpu.CPUInitConfig
import com.renvozo.library.appcia.crash.CrashInitConfig
import com.renvozo.library.appcia.crash.ICrashInitConfig
import com.renvozo.library.appcia.crash.base.IXCrashInitializer
import com.renvozo.library.appcia.crash.memory.PuffCore
import com.renvozo.library.appcia.director.Director
import com.renvozo.library.appcia.director.SubDirector
import com.renvozo.library.appcia.io.IOInitConfig
import com.renvozo.library.appcia.launch.AppLaunchRecorderImpl
import com.renvozo.library.appcia.memory.MtMemoryInitConfig
import com.renvozo.library.appcia.memory.MtMemoryLoopListener
import com.renvozo.library.appcia.memory.MtMemoryPeakListener
import com.renvozo.library.appcia.page.PageInitConfig
import com.renvozo.library.appcia.trace.TraceInitConfig

/**
 * The Application is kept for the process check and director init in start(), and is also given to
 * the crash config as soon as the builder is built.
 */
class AppCIABuilder(appctx: Application) {

    /**
     * Read only by start(), which uses it both to decide main versus sub process and as the first
     * argument to the director's init.
     */
    private val application = appctx
    
    /**
     * These fields are internal, so code outside this module cannot read or write them. There, the
     * setters below are the only way to change them, and each simply overwrites the current value.
     */
    internal var logLevel = 6 // 日志过滤等级
    internal var logWriter: AppCIALogWriter? = null// 自定义log
    internal var debug = false// 是否是debug模式

    internal var delayCcOnVisible = false
    internal var enableDiskSpaceMonitor = true// 是否允许开启磁盘监控
    internal var isEnableCustomDumpStack = false
    /**
     * The unit is milliseconds, as the doc of setDumpStackInternalInMs says, so the default is one
     * second between dumps.
     */
    internal var dumpStackInternalInMs: Int = 1000
    internal var isEnableWatchDogAboveQ: Boolean = false
    /**
     * setMinDirectorySize and setMaxDirectorySize overwrite these bounds, and their parameter is
     * named in MB. The default maximum is 1024 * 1024 = 1,048,576 in that same unit.
     */
    internal var autoMinDls = 5L// 自动删除时候磁盘空间最小值
    internal var autoMaxDls = 1024L * 1024L//自动删除时候磁盘空间最大值
    internal var fileDepth = 2// 查找文件层数深度
    internal var enableLaunchMonitor = true

    /**
     * Starts out as a reference to the shared AppCIA.appLaunchRecorder object rather than a new
     * recorder. Every builder therefore points at the same instance unless this field is
     * reassigned.
     */
    internal var appLaunchRecorder: AppLaunchRecorderImpl = AppCIA.appLaunchRecorder
    internal var cloudControlAppKey = ""// 应用云控key
    /**
     * The memory setters only forward their values to this builder object. They keep no copy of
     * their own, so the builder's state is the only record of the memory settings.
     */
    internal var memoryInitConfigBuilder = MtMemoryInitConfig.Builder()
    internal var memoryLoopListener: MtMemoryLoopListener? = null
    internal var memoryPeakListener: MtMemoryPeakListener? = null

    internal var enableFrequentlyLog = false// 是否开启频繁日志

    internal var diskSpaceSampleRate: Int = 100//磁盘空间扫描频率
    internal var dskDp: Int = 4 //磁盘扫描深度

    /**
     * Both thresholds are in KB, so the default of 20480 means files or folders of 20 MB and
     * larger, as the trailing comments describe.
     */
    internal var dskTh = 20480L//文件夹，输出文件信息的阈值（KB）
    internal var dskNum = 3//文件夹，最多需要输出的文件信息的数量
    internal var dskAptTh = 20480L//文件，输出文件信息的阈值（KB）
    internal var dskAptNum = 3//文件，最多需要输出的文件信息的数量
    /**
     * setDiskAptCa replaces this whole list with a copy rather than appending to it.
     */
    internal var dskAptCa: ArrayList<String> = ArrayList()//文件后缀白名单集合
    internal var dskAptSw = false/*是否监控文件开关*/
    internal var diskSpaceInterval = 24//磁盘空间扫描间隔

    /**
     * Each builder owns its own instances of these area configs. The setters mutate their fields
     * in place, so whatever is set before start() is carried by these same objects.
     */
    internal var traceInitConfig = TraceInitConfig()
    internal var ioInitConfig = IOInitConfig()
    internal var cpuInitConfig = CPUInitConfig()
    internal var crashInitConfig = CrashInitConfig()
    internal var pageInitConfig = PageInitConfig()

    /**
     * The value is in milliseconds. setLoopMsgEnterBackgroundDumpStackThresholdInMs writes it
     * here, not into crashInitConfig.looperMonitorConfig, where the other looper settings live.
     */
    internal var backgroundDumpStackThreshold:Long = 5000L

    internal var isPreActionWaitAB: Boolean = true

    init {
        // Runs during construction, so the crash config already holds the Application if
        // getCrashInitConfig() is called before start().
        crashInitConfig.application = appctx
    }

    fun addThreadNames(nameLists: List<String>): AppCIABuilder {
        // Appends to the names that are already there instead of replacing them, so calling this
        // twice keeps both batches.
        traceInitConfig.threadNamesList.addAll(nameLists)
        return this
    }

    /**
     * 添加自定义上报参数[custom_params]
     */
    fun appendCrashCustomParams(key: String, value: String): AppCIABuilder {
        // Goes straight to the crash processor held by AppCIA. The key and value are not stored in
        // the builder and are not replayed by start().
        AppCIA.getCrashProcessor().appendCustomParams(key, value)
        return this
    }

    fun getCrashInitConfig(): ICrashInitConfig {
        // Returns the builder's own crashInitConfig instance, not a copy. Changes made through the
        // interface therefore land in the config that start() passes on.
        return crashInitConfig
    }

    /**
     * 紧急降级开关
     */
    fun setAnrReportSpanInMS(spanInMS:Int): AppCIABuilder {
        // The value is stored on the crash config in milliseconds, as the method name says.
        crashInitConfig.anrReportSpanInMS = spanInMS
        return this
    }

    fun setBufferSize(size: Int): AppCIABuilder {
        traceInitConfig.traceBufferSize = size
        return this
    }

    fun setChannel(channel: String?): AppCIABuilder {
        // channel, gid and uid are declared at the end of the class. Kotlin allows members to be
        // used before their declaration, so this assignment compiles.
        this.channel = channel
        return this
    }

    fun setCloudControlKey(appKey: String): AppCIABuilder {
        cloudControlAppKey = appKey
        return this
    }

    fun setCpuSampThreshold(cpuSampThreshold: Int): AppCIABuilder {
        // CPU, IO and page switches go into the fields of their configs that the officers read.
        cpuInitConfig.cpuSampThreshold = cpuSampThreshold
        return this
    }

    fun setCpuStackSw(cpuStackSw: Int): AppCIABuilder {
        cpuInitConfig.cpuStackSw = cpuStackSw
        return this
    }

    fun setCpuSw(cpuSw: Boolean): AppCIABuilder {
        cpuInitConfig.cpuSw = cpuSw
        return this
    }

    fun setCpuTopThread(cpuTopThread: Int): AppCIABuilder {
        cpuInitConfig.cpuTopThread = cpuTopThread
        return this
    }

    fun setCpuUsedProcess(cpuUsedProcess: Int): AppCIABuilder {
        cpuInitConfig.cpuUsedProcess = cpuUsedProcess
        return this
    }

    fun setCpuUsedThread(cpuUsedThread: Int): AppCIABuilder {
        cpuInitConfig.cpuUsedThread = cpuUsedThread
        return this
    }

    fun setDebug(debug: Boolean): AppCIABuilder {
        // Sets the builder flag and the crash config flag together so both hold the same value.
        // Setting only one of them through another path would let them differ.
        this.debug = debug
        crashInitConfig.debug = debug
        return this
    }
    
    fun setDelayCcOnVisible(delayCcOnVisible: Boolean): AppCIABuilder {
        this.delayCcOnVisible = delayCcOnVisible
        return this
    }

    /**
     * @param aptCa 磁盘扫描文件后缀的白名单。
     */
    fun setDiskAptCa(aptCa: List<String>): AppCIABuilder {
        // Copies the list, so later edits to the caller's list do not reach the builder. Each call
        // replaces the previous whitelist outright.
        dskAptCa = ArrayList(aptCa)
        return this
    }

    /**
     * @param sw 是否需要扫描文件。
     */
    fun setDiskAptSwitch(sw: Boolean): AppCIABuilder {
        dskAptSw = sw
        return this
    }

    /**
     * @param th 输出文件信息的阈值
     */
    fun setDiskAptThreshold(th: Long): AppCIABuilder {
        dskAptTh = th
        return this
    }

    /**
     * @param num 最多需要输出的文件信息的数量
     */
    fun setDiskAptTopNum(num: Int): AppCIABuilder {
        dskAptNum = num
        return this
    }

    /**
     * @param dp 磁盘扫描深度
     */
    fun setDiskSpaceDepth(dp: Int): AppCIABuilder {
        dskDp = dp
        return this
    }

    /**
     * @param si 磁盘扫描的时间间隔
     */
    fun setDiskSpaceInterval(si: Int): AppCIABuilder {
        diskSpaceInterval = si
        return this
    }

    /**
     * @param sampleRate 磁盘扫描的频率
     */
    fun setDiskSpaceSampleRate(sampleRate: Int): AppCIABuilder {
        diskSpaceSampleRate = sampleRate
        return this
    }

    /**
     * @param th 文件夹，输出文件夹信息的阈值
     */
    fun setDiskSpaceThreshold(th: Long): AppCIABuilder {
        dskTh = th
        return this
    }

    /**
     * @param num 文件夹，最多需要输出文件夹信息的数量
     */
    fun setDiskSpaceTopNum(num: Int): AppCIABuilder {
        dskNum = num
        return this
    }

    /**
     * 设置dump堆栈的时间间隔（毫秒）
     */
    fun setDumpStackInternalInMs(dumpStackInternal: Int): AppCIABuilder {
        dumpStackInternalInMs = dumpStackInternal
        return this
    }

    /**
     * 设置是否开启ANR监控
     */
    fun setEnableAnr(enableAnr: Boolean): AppCIABuilder {
        crashInitConfig.enableAnr = enableAnr
        return this
    }

    /**
     * 设置是否开启Anr转抛
     */
    fun setEnableAnrRethrow(enableAnrRethrow: Boolean): AppCIABuilder {
        crashInitConfig.enableAnrRethrow = enableAnrRethrow
        return this
    }

    /**
     * 设置是否开启收集gwp异常信息
     */
    fun setEnableCollectGwp(enable: Boolean): AppCIABuilder {
        crashInitConfig.enableCollectGwp = enable
        return this
    }

    /**
     * crash总开关
     */
    fun setEnableCrashMonitor(enable: Boolean): AppCIABuilder {
        crashInitConfig.enableCrashMonitor = enable
        return this
    }

    @Deprecated("remove at 4.1.0")
    fun setEnableCrashNativeLeak(enable: Boolean): AppCIABuilder {
        return this
    }

    /**
     * 设置是否开启上报timestamp-1和timestamp-1的crash邮件
     */
    fun setEnableCrashReReport(reReport: Boolean): AppCIABuilder {
        crashInitConfig.enableCrashReReport = reReport
        return this
    }

    /**
     * 设置是否开启上报timestamp-1和timestamp-1的静默crash邮件
     */
    fun setEnableCrashReReportStatics(reReportStatics: Boolean): AppCIABuilder {
        crashInitConfig.enableCrashReReportStatics = reReportStatics
        return this
    }

    /**
     * 设置是否在native start上传的时候join java线程和看门狗线程
     *
     * @param enableJoinWhenUpload true : 上传的时候primary线程和看门狗线程阻塞住；false ：上传的时候primary线程和看门狗不阻塞
     */
    fun setEnableCrashThreadJoinWhenUpload(enableJoinWhenUpload: Boolean): AppCIABuilder {
        // The doc above gives the behaviour: true blocks the primary and watchdog threads while
        // uploading, false leaves them running.
        crashInitConfig.enableThreadJoinWhenUpload = enableJoinWhenUpload
        return this
    }

    /**
     * 开启垂捕dump文件大小裁剪
     */
    fun setEnableCropHprof(enable: Boolean): AppCIABuilder {
        crashInitConfig.enableCropHprof = enable
        return this
    }

    /**
     * 设置是否开启自定义dump堆栈
     */
    fun setEnableCustomDumpStack(enable: Boolean): AppCIABuilder {
        isEnableCustomDumpStack = enable
        return this
    }

    /**
     * 设置是否采集错误日志
     */
    fun setEnableCustomErrorUploadOfLogcat(enableUpload: Boolean): AppCIABuilder {
        crashInitConfig.enableCustomErrorUploadOfLogcat = enableUpload
        return this
    }

    /**
     * 是否开启磁盘监控
     */
    fun setEnableDiskSpaceMonitor(enable: Boolean): AppCIABuilder {
        // Only the builder field changes here. The disk-scan values set by the methods above are
        // stored whatever this switch holds.
        enableDiskSpaceMonitor = enable
        return this
    }

    /**
     * 开启垂捕dump裁剪后的hporf文件
     */
    fun setEnableDumpCropHprof(enable: Boolean): AppCIABuilder {
        crashInitConfig.enableDumpCropHprof = enable
        return this
    }

    /**
     * 开启垂捕dump完整hporf文件
     */
    fun setEnableDumpFullHprof(enable: Boolean): AppCIABuilder {
        crashInitConfig.enableDumpFullHprof = enable
        return this
    }

    /**
     * 是否开启频繁日志
     */
    fun setEnableFrequentlyLog(enable: Boolean): AppCIABuilder {
        enableFrequentlyLog = enable
        return this
    }

    /**
     * 设置是否开启Java异常监控
     */
    fun setEnableJavaCrash(enableJavaCrash: Boolean): AppCIABuilder {
        crashInitConfig.enableJavaCrash = enableJavaCrash
        return this
    }

    fun setEnableJavaLeak(enableJavaLeak: Boolean): AppCIABuilder {
        crashInitConfig.enableJavaLeak = enableJavaLeak
        return this
    }

    /**
     * 设置是否开启Java转抛
     */
    fun setEnableJavaRethrow(enableJavaRethrow: Boolean): AppCIABuilder {
        crashInitConfig.enableJavaRethrow = enableJavaRethrow
        return this
    }

    /**
     * 是否开启自定义启动监控传入值是否有效
     */
    fun setEnableLaunchMonitor(enable: Boolean): AppCIABuilder {
        enableLaunchMonitor = enable
        return this
    }

    /**
     * 设置Android Q以上是否开启主线程看门狗
     */
    fun setEnableMainThreadWatchDogAboveQ(enable: Boolean): AppCIABuilder {
        isEnableWatchDogAboveQ = enable
        return this
    }

    fun setEnableMemoryMonitor(enable: Boolean): AppCIABuilder {
        // This and the other memory setters pass their values to MtMemoryInitConfig.Builder
        // unchanged. Any checks or defaults belong to that builder.
        memoryInitConfigBuilder.setEnableMemoryMonitor(enable)
        return this
    }

    fun setEnableMemoryPeakMonitor(enable: Boolean): AppCIABuilder {
        memoryInitConfigBuilder.setEnableMemoryPeakMonitor(enable)
        return this
    }

    /**
     * 设置是否开启Native异常监控
     */
    fun setEnableNativeCrash(enableNativeCrash: Boolean): AppCIABuilder {
        crashInitConfig.enableNativeCrash = enableNativeCrash
        return this
    }

    fun setEnableNativeRethrow(enableNativeRethrow: Boolean): AppCIABuilder {
        crashInitConfig.enableNativeRethrow = enableNativeRethrow
        return this
    }

    fun setEnableScoutAnrValidation(enable: Boolean): AppCIABuilder {
        crashInitConfig.enableScoutAnrValidation = enable
        return this
    }

    /**
     * 设置是否开始子进程垂捕数据的上传
     *
     * @param enable 是否开启
     */
    fun setEnableSubProcessUpload(enable: Boolean): AppCIABuilder {
        crashInitConfig.enableSubProcessUpload = enable
        return this
    }

    fun setExtendThreadId(threadId: Long): AppCIABuilder {
        traceInitConfig.extendThreadId = threadId
        return this
    }

    /**
     * @param depth 查找文件层数深度
     */
    fun setFileMaxDepth(depth: Int): AppCIABuilder {
        fileDepth = depth
        return this
    }

    /**
     * 设置gid 非必须 crash日志中载入gid
     */
    @Deprecated(message = "will get from datafinder")
    fun setGid(gid: String?): AppCIABuilder {
        this.gid = gid
        return this
    }

    /**
     *  1: 上报sutime
     *  2: 上报cutime
     *  3: 上报utime
     *  4: 上报stime
     *  0: 上报sutime、cutime、utime、stime
     *
     * @property ioSutimeEnable
     */
    fun setIoSutimeEnable(ioSutimeEnable: Int): AppCIABuilder {
        ioInitConfig.ioSutimeEnable = ioSutimeEnable
        return this
    }

    fun setIoSw(ioSw: Boolean): AppCIABuilder {
        ioInitConfig.ioSw = ioSw
        return this
    }

    fun setIoSwitchThreshold(ioSwitchThreshold: Int): AppCIABuilder {
        ioInitConfig.ioSwitchThreshold = ioSwitchThreshold
        return this
    }

    fun setIoThreadsInterval(ioThreadsInterval: Long): AppCIABuilder {
        ioInitConfig.ioThreadsInterval = ioThreadsInterval
        return this
    }

    fun setIsAutoDeleteTombstone(isAutoDeleteTombstone: Boolean): AppCIABuilder {
        // Goes through setter methods on the crash config rather than plain field writes, as
        // setIsUploadHprofForceInWifi below does too.
        crashInitConfig.setIsAutoDeleteTombstone(isAutoDeleteTombstone)
        return this
    }

    /**
     * 是否强制上传垂捕dump文件
     */
    fun setIsUploadHprofForceInWifi(isForce: Boolean): AppCIABuilder {
        crashInitConfig.setIsUploadHprofForceInWifi(isForce)
        return this
    }

    /**
     * set log level
     */
    fun setLogLevel(logLevel: Int): AppCIABuilder {
        this.logLevel = logLevel
        return this
    }

    /**
     * 设置自定义日志输出
     */
    fun setLogWriter(appCIALogWriter: AppCIALogWriter): AppCIABuilder {
        logWriter = appCIALogWriter
        return this
    }

    fun setLoopMsgEnable(enable: Boolean): AppCIABuilder {
        // The looper switch and message threshold live in the looperMonitorConfig nested inside
        // crashInitConfig, not in the trace config.
        crashInitConfig.looperMonitorConfig.enable = enable
        return this
    }

    /**
     * APP在后台5s耗时dump堆栈
     */
    fun setLoopMsgEnterBackgroundDumpStackThresholdInMs(loopMsgThresholds: Long): AppCIABuilder{
        backgroundDumpStackThreshold = loopMsgThresholds
        return this
    }

    fun setLoopMsgThresholdInMs(loopMsgThreshold: Int): AppCIABuilder {
        crashInitConfig.looperMonitorConfig.msg_threshold = loopMsgThreshold
        return this
    }

    fun setLoopPollingInitDelayInSeconds(initDelayInSecond: Int): AppCIABuilder {
        // The value is in seconds, unlike the millisecond delays next to it, and it is passed on
        // unchanged.
        memoryInitConfigBuilder.setLoopPollingInitDelay(initDelayInSecond)
        return this
    }

    fun setMaxDirectorySize(sizeMB: Long): AppCIABuilder {
        // The parameter is named sizeMB but is stored as it is, with no conversion.
        autoMaxDls = sizeMB
        return this
    }

    fun setMemoryInitDelayInMS(initDelayInMS: Int): AppCIABuilder {
        memoryInitConfigBuilder.setMemoryInitDelayInMS(initDelayInMS)
        return this
    }

    fun setMemoryListener(loopListener: MtMemoryLoopListener?, peakListener: MtMemoryPeakListener?): AppCIABuilder {
        // Both listeners are replaced together, so passing null for one of them clears any
        // listener set earlier for it.
        memoryLoopListener = loopListener
        memoryPeakListener = peakListener
        return this
    }

    fun setMemoryMonitorSampleRate(sampleRate: Int): AppCIABuilder {
        memoryInitConfigBuilder.setMemorySampleRate(sampleRate)
        return this
    }

    /**
     * 获取峰值内存的前几次值
     */
    fun setMemoryPeakCacheNum(num: Int): AppCIABuilder {
        memoryInitConfigBuilder.setMemoryPeakCacheNum(num)
        return this
    }

    @Deprecated("deleted")
    fun setMemoryPeakDeviceLevel(deviceLevel: Int): AppCIABuilder {
        return this
    }

    /**
     * 设置峰值阈值，单位MB
     */
    fun setMemoryPeakThresholdWithoutGraphicsInMB(memoryInMB: Int): AppCIABuilder {
        memoryInitConfigBuilder.setMemoryPeakThresholdWithoutGraphicsInMB(memoryInMB)
        return this
    }

    /**
     * 设置发生峰值内存后，下次才能进行内存采集的时间间隔
     *
     * intervalInMilliSeconds 单位：毫秒
     */
    fun setMemoryPeakTimeIntervalInMS(intervalInMilliSeconds: Int): AppCIABuilder {
        memoryInitConfigBuilder.setMemoryPeakTimeIntervalInMS(intervalInMilliSeconds)
        return this
    }

    /**
     * 设置内存追踪的延时时间
     */
    fun setMemorySceneTraceInitDelayInMS(initDelayInMS: Int): AppCIABuilder {
        memoryInitConfigBuilder.setMemorySceneTraceInitDelayInMS(initDelayInMS)
        return this
    }

    fun setMinDirectorySize(sizeMB: Long): AppCIABuilder {
        autoMinDls = sizeMB
        return this
    }

    fun setPageInfoSw(pageInfoSw: Boolean): AppCIABuilder {
        pageInitConfig.pageInfoSw = pageInfoSw
        return this
    }

    fun setPageSampThreshold(pageSampThreshold: Int): AppCIABuilder {
        pageInitConfig.pageSampThreshold = pageSampThreshold
        return this
    }

    /**
     * 初始化是否等ab指令下来
     */
    fun setPreInitActionWaitAB(waitAB: Boolean): AppCIABuilder {
        isPreActionWaitAB = waitAB
        return this
    }

    /**
     * 已废弃，预计在3.5.0版本彻底移除。内部已改成动态下发配置，因此外部不要再使用setPuffConfig配置了。
     */
    @Deprecated("配置内置, 外部不需要配置; 预计3.5.0版本移除")
    fun setPuffConfig(config: PuffCore.InitConfig): AppCIABuilder {
        // Still stores the given config on the crash config even though the method is deprecated.
        crashInitConfig.puffConfig = config
        return this
    }

    /**
     * 设置方法、线程采样开关
     */
    fun setThreadSampleSwitch(sw: Boolean): AppCIABuilder {
        traceInitConfig.threadSampleSwitch = sw
        return this
    }

    /**
     * 发生卡顿时候，开始记录的帧率
     */
    fun setTraceAnrFrame(frame: Int): AppCIABuilder {
        // The frame parameter is written to a field named traceAnrTime. setTraceReleaseAnrFrame
        // does the same with traceReleaseAnrTime.
        traceInitConfig.traceAnrTime = frame
        return this
    }

    /**
     * 设置需要记录方法执行的最小耗时
     */
    fun setTraceRecordMethodMinTime(frame: Int): AppCIABuilder {
        traceInitConfig.traceRecordMethodMinTime = frame
        return this
    }

    /**
     * 卡顿结束的时候，记录的帧率
     */
    fun setTraceReleaseAnrFrame(frame: Int): AppCIABuilder {
        traceInitConfig.traceReleaseAnrTime = frame
        return this
    }

    /**
     * 几分钟的数据上报一次
     */
    fun setTraceReportDataMaxNum(num: Int): AppCIABuilder {
        traceInitConfig.traceReportDataMaxNum = num
        // The doc above reads the count as minutes of data per report. The value is stored as it
        // is.
        return this
    }

    /**
     * 设置上报的采样比例
     */
    fun setTraceReportSampleRate(rate: Int): AppCIABuilder {
        traceInitConfig.traceReportSampleRate = rate
        return this
    }

    /**
     * 猜测用户栈的采样率
     */
    fun setTraceSupposeStackSampleRate(num: Int): AppCIABuilder {
        traceInitConfig.supposeStackSampleRate = num
        return this
    }

    /**
     * 设置耗时方法收集线程开关
     */
    fun setTraceSwitch(enable: Boolean): AppCIABuilder {
        traceInitConfig.traceSwitch = enable
        // One switch drives two settings: trace collection and the crash side's slow-method tree.
        // This keeps the two in step, but only when this method is used.
        crashInitConfig.enableCollectSlowMethodTree = enable
        return this
    }

    /**
     * 设置耗时方法线程栈收集开关
     * true:栈收集
     * false:栈是平台概括的，不具体去收集每条线程的栈
     */
    fun setTraceThreadStackSW(sw:Boolean): AppCIABuilder {
        traceInitConfig.slowMethodThreadStackSW = sw
        return this
    }

    fun setUid(uid: String?): AppCIABuilder {
        this.uid = uid
        return this
    }

    /**
     * 替换内置的xcrash,使用外部引入的xcrash
     */
    fun setXCrashInitializer(crashInitializer: IXCrashInitializer): AppCIABuilder {
        crashInitConfig.setXCrashInitializer(crashInitializer)
        return this
    }

    /**
     * 反射解除绑定
     */
    fun isHiddenApiUnsealSuccess(isSuccess: Boolean): AppCIABuilder {
        // Writes a shared flag on ReflectionHelper at once, not a builder field. Every user of
        // ReflectionHelper sees the change, and start() has nothing to do with it.
        ReflectionHelper.isUnsealSuccess = isSuccess
        return this
    }

    /**
     * 卡顿时是否上传全量堆栈
     */
    fun isUploadAllThreadInfo(isUpload: Boolean): AppCIABuilder {
        traceInitConfig.isUploadAllThreadInfo = isUpload
        return this
    }

    fun start() {
        // The lock makes concurrent start() calls run one at a time, so at most one director is
        // created and stored in AppCIA.director.
        synchronized(AppCIA.lock) {
            var it = AppCIA.director
            if (it == null) {
                // Example: in the main process a Director is created, in any other process a
                // SubDirector. The director is stored in AppCIA.director before init runs.
                it = if (AppUtil.isMainProcess(application)) Director() else SubDirector()
                AppCIA.director = it
                it.init(application, this)
            } else if (!it.isInit) {
                it.init(application, this)
            } else {
                // A director that is already initialised ignores this builder completely. Settings
                // from a second builder, or made after the first start(), are only logged as
                // already init.
                AppCIALog.i1("ac", "already init")
            }
        }
    }

    /**
     * Set only through setGid, setChannel and setUid above. Each is nullable, and null is also the
     * default.
     */
    internal var gid: String? = null// gid

    internal var channel: String? = null// 渠道号

    internal var uid: String? = null// uid
}
