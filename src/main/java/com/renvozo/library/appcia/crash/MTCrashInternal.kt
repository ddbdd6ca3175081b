/*
 * Sets up and drives crash collection for the app. Configuration is copied into GlobalParams,
 * xCrash handlers are installed with one shared callback that passes each crash log to the upload
 * processor, and the watchdog, looper monitor and launch-event hooks are started. After setup,
 * background work re-uploads crash files left in the xCrash log directory and, in the main process
 * on Android 11 and later, scans earlier process exits. All steps share GlobalParams and the
 * single mtCrashUploadProcessor. init must set GlobalParams.application before the steps that read
 * it, and sets isReady only after every step has run.
 */
package com.renvozo.library.appcia.crash

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.activitytask.MtLaunchEventProvider
import com.renvozo.library.appcia.base.collect.MainThreadBlockState
import com.renvozo.library.appcia.base.collect.WatchDogThread
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.base.unique.UniqueId
import com.renvozo.library.appcia.base.utils.BasicConfig
import com.renvozo.library.appcia.base.utils.BuildInfoUtils
import com.renvozo.library.appcia.base.utils.FileUtils
import com.renvozo.library.appcia.crash.base.ICrashUpload
import com.renvozo.library.appcia.crash.base.IXCrashInitializer
import com.renvozo.library.appcia.crash.core.AppInitAnrFallbackRegistry
import com.renvozo.library.appcia.crash.core.DefaultXCrashInitializer
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.core.LooperMonitor
import com.renvozo.library.appcia.crash.core.MTCacheLog
import com.renvozo.library.appcia.crash.core.MTCrashUploadProcessor
import com.renvozo.library.appcia.crash.core.MtCrashService
import com.renvozo.library.appcia.crash.core.MtXCrashExtendService
import com.renvozo.library.appcia.crash.core.ProcessStartElapsedRealtimeProvider
import com.renvozo.library.appcia.crash.core.ScoutAnrValidationPolicy
import com.renvozo.library.appcia.crash.memory.MtCropHprofManager
import com.renvozo.library.appcia.crash.memory.PuffCore
import com.renvozo.library.appcia.crash.runtime.RuntimeProfileManager
import com.renvozo.library.appcia.crash.upload.MtMultiProcessUploadHelper
import com.renvozo.library.appcia.crash.utils.CIAAppUtil
import com.renvozo.library.appcia.crash.utils.CPUUtil
import com.renvozo.library.appcia.crash.utils.MtTombstoneDeleteManager
import com.renvozo.library.appcia.crash.utils.ProcessSessionMarker
import com.renvozo.library.appcia.crash.utils.SelectedAbnormalKillExitInfo
import com.renvozo.library.appcia.crash.utils.SelectedApplicationExitInfo
import com.renvozo.library.appcia.crash.utils.SelectedCrashExitInfo
import com.renvozo.library.appcia.crash.utils.StaticsUtil
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import com.renvozo.library.appcia.crash.utils.UploadUtil
import app.nativeload.NativeLibLoader
import java.io.File
import java.util.Locale
import org.json.JSONObject
import xcrash.ICrashCallback
import xcrash.XCrash
import xcrash.TombstoneParser

/**
 * The object is also a launch-event listener: init registers it with MtLaunchEventProvider, and
 * from then on onColdStart and onHotStart receive the events.
 */
object MTCrashInternal : MtLaunchEventProvider.ILaunchEvent {

    private const val TAG = "MtCrashCollector"

    /**
     * One callback instance is shared by the Java, native and ANR handlers, and each call goes to
     * onCrashCallback.
     */
    private val mCallback = ICrashCallback { crashLogPath, emergencyContent -> onCrashCallback(crashLogPath, emergencyContent) }

    /**
     * The single processor behind both this file's calls and getCrashProcessor, so custom params
     * appended here and crashes collected through getCrashProcessor go to the same object.
     */
    private var mtCrashUploadProcessor: ICrashUpload = MTCrashUploadProcessor()

    /**
     * Passed as maxDepth to the scan of previous process exits.
     */
    private const val APP_EXIT_INFO_DEPTH = 3

    /**
     * The type and id arguments are not used; only a fixed message is logged.
     */
    fun logNotInit(type: String?, id: String?) = AppCIALog.d1(TAG,"not init")

    private fun addProcessName() {
        // Does nothing until GlobalParams.application is set, which init does before it calls this
        // method.
        GlobalParams.application?.let {
            val currentProcessName: String = AppUtil.getCurrentProcessName(it)
            mtCrashUploadProcessor.appendCustomParams("cia_processName", currentProcessName)
            mtCrashUploadProcessor.appendCustomParams("", MTActivityMonitor.appStartState.toString())
        }
    }

    fun loadXCrashLibrary() {
        NativeLibLoader.loadLibrary("xcrash")
    }

    private fun checkAndDeleteCacheInternal(context: Context) {
        // Only the main process deletes the cached hprof directory, so the app's other processes
        // leave it alone; any exception is only logged as a warning.
        if (AppUtil.isMainProcess(context)) {
            try {
                // getExternalFilesDir can return null when external storage is unavailable, in
                // which case nothing is deleted.
                context.getExternalFilesDir("")?.absolutePath?.let {
                    val directory = "$it/performance/oom/memory/hprof-aly"
                    FileUtils.deleteDirectory(directory)
                }
            } catch (e: Exception) {
                AppCIALog.w1(TAG, e.toString())
            }
        }
    }

    /**
     * Reports a failure inside the collector's own crash handling as the event
     * "appcia_self_crash", carrying the throwable's full stack trace.
     */
    private fun collectCrashFailEvent(e: Throwable?) {
        val map = HashMap<String, String>(4)
        map["cia_version"] = "5.6.0"
        map["crash_reson"] = Log.getStackTraceString(e)
        UploadUtil.trackEventMap("appcia_self_crash", map)
    }


    // The forked xCrash took the build number and variant id (i_2.g) to stamp into its native
    // tombstones; xCrash 3.1.0 has no such setter, so they are only read here (the reports carry
    // them from BuildInfoUtils / TombstoneParserUtil).
    fun initBuildInfo() {
        AppCIALog.d1(TAG, "build ${BuildInfoUtils.getBuildNumber(BasicConfig.application)} ${TombstoneParserUtil.getVariantId()}")
    }

    /**
     * Entry point for the reporter lambda passed to the exit-info scan; it forwards each selected
     * exit to reportSelectedAppExitInfo.
     */
    internal fun onSelectedExitInfo(exitInfo: SelectedApplicationExitInfo) {
        reportSelectedAppExitInfo(exitInfo)
    }

    private fun ensureAppInitAnrFallback() {
        // The same nowElapsed value is given to the start-time provider and to the registry, so
        // both work from one reading of the clock.
        val nowElapsed = SystemClock.elapsedRealtime()
        AppInitAnrFallbackRegistry.ensureSdkFallback(ProcessStartElapsedRealtimeProvider.read(nowElapsed), nowElapsed)
    }

    /**
     * Run from preInit on a background thread; it only refreshes the process state and logs it.
     */
    fun preInitProcessState(){
        MTActivityMonitor.fetchAppProcessState()
        val isForegroundActivity = MTActivityMonitor.isApplicationForeground()
        val appStartState = MTActivityMonitor.appStartState
        // The forked xCrash kept these for its ANR dumps (i_2.c); xCrash 3.1.0 has no counterpart.
        AppCIALog.d1(TAG, "process state $appStartState foreground=$isForegroundActivity")
    }

    /**
     * The order is: reset the callback timestamp, upload only when there is a log path or
     * non-empty emergency content, catch any throwable as a self-crash event, and finally hand the
     * path to tombstone deletion.
     */
    fun onCrashCallback(crashLogPath: String?, emergencyContent: String?) {
        try {
            MtXCrashExtendService.resetReceiveCrashCallbackTimestamp()
            AppCIALog.d1(TAG, "Receive Crash Callback:$crashLogPath")
            if (crashLogPath != null || !emergencyContent.isNullOrEmpty()) {
                // Upload time is measured only at debug log level; for example, a start reading of
                // 1000 ms and an end reading of 1250 ms log 250.
                if (AppCIALog.getLogLevel() <= Log.DEBUG) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    onUpload(crashLogPath, emergencyContent)
                    AppCIALog.d1(
                        TAG, "upload total time:" + (SystemClock.elapsedRealtime() - elapsedRealtime))
                } else {
                    onUpload(crashLogPath, emergencyContent)
                }
            }
        } catch (e: Throwable) {
            if (AppCIALog.isEnableLog()) {
                AppCIALog.d1(TAG, "cia self crash:\n${Log.getStackTraceString(e)}")
            }
            collectCrashFailEvent(e)
        } finally {
            // Runs in finally, so the log path goes to deletion whether the upload finished, was
            // skipped or threw; the path may be null here.
            MtTombstoneDeleteManager.deleteTombstone(crashLogPath)
        }
    }

    private fun onCrashStatistic(crashLogPath: String?, emergencyContent: String?) {
        if (!crashLogPath.isNullOrEmpty()) {
            var crashType = ""
            if (crashLogPath.endsWith("")) {
                crashType = ""
            } else if (crashLogPath.endsWith("java")) {
                crashType = ""
            } else if (crashLogPath.endsWith("native")) {
                crashType = ""
            }
            StaticsUtil.trackCrashEvent(crashType)
        } else if (!emergencyContent.isNullOrEmpty()) {
            // With no log path, the emergency string alone is parsed; if its map has no "Crash
            // type" entry, nothing is tracked, and otherwise the event is flagged true.
            val map = TombstoneParser.parse(null, emergencyContent)
            val crashType = map["Crash type"]
            crashType?.let { StaticsUtil.trackCrashEvent(it, true) }
        }
    }


    /**
     * Returns whether crashes without a stack should be kept from re-reporting. It returns
     * enableGrayDeviceFilter only when the processor name, upper-cased in Locale.US and trimmed,
     * contains "UNISOC"; for example "Unisoc T610" matches. Every other path, including an
     * exception, returns false.
     */
    private fun handleSimpleDumpAndJudgeForbidNoStackReReport(context: Context, enableSimpleDump: Boolean, enableGrayDeviceFilter: Boolean): Boolean {
        try {
            val setUpReason = DeviceUtil.CpuUtil.getProcessor(context)
            if (!setUpReason.isNullOrEmpty() && setUpReason.uppercase(Locale.US).trim().contains("UNISOC")) {
                AppCIALog.d1(TAG, "$setUpReason meet")
                // enableSimpleDump switched the forked xCrash to its simple dump (i_2.h); xCrash
                // 3.1.0 has no such mode, so only the gray-device filter applies.
                return enableGrayDeviceFilter
            }

            if (enableSimpleDump) {
                // The first RAM value divided by 1024 is compared with 2048 and 4096; for example
                // 3145728 / 1024 = 3072 falls inside the range. This branch only logs and does not
                // change the result.
                val totalMemory = DeviceUtil.StorageUtil.getRamInfo(context)[0].toLong() / 1024
                // devices with more than 2 GB and at most 4 GB of RAM
                if (totalMemory > 2048 && totalMemory <= 4096) {
                    // BRAND is used only when MANUFACTURER is null, and only an exact OPPO or
                    // SAMSUNG match after upper-casing is logged.
                    val manufacturer = Build.MANUFACTURER ?: Build.BRAND
                    val manufacturerAndBrand = manufacturer.uppercase()
                    if ("OPPO" == manufacturerAndBrand || "SAMSUNG" == manufacturerAndBrand) {
                        AppCIALog.d1(TAG,
                            "" + totalMemory + "")
                    }
                }
            }
        } catch (e: Throwable) {
            AppCIALog.e1(TAG, e.toString())
        }
        return false
    }


    /**
     * On a background thread, the main process first clears the cached hprof directory; then
     * pending crop hprof files are uploaded, and only after that are stale upload locks cleaned.
     */
    private fun initMemoryLeak(context: Application, enableJavaLeak: Boolean, enableDumpCropHprof: Boolean, enableDumpFullHprof: Boolean) {

        safeCallAppCIABackgroundThread {
            checkAndDeleteCacheInternal(context)

            MtCropHprofManager.upload()
            MtCropHprofManager.cleanStaleUploadLocks()
        }
    }


    /**
     * Builds the xCrash parameters, turns off any handler whose flag is false, and hands the
     * parameters and the callback to the initializer.
     */
    private fun initXCrash(context: Context, xCrashInitializer: IXCrashInitializer?, enableJavaCrash: Boolean, enableNativeCrash: Boolean,
                           enableAnr: Boolean, enableJavaRethrow: Boolean, enableNativeRethrow: Boolean, enableAnrRethrow: Boolean,
                           anrReportSpanInMS: Int, enableCollectGwp: Boolean, xCrashDumpWithAppProcess: Boolean, xCrashCallback: ICrashCallback?) {
        // xCrash 3.1.0 settings. The forked xCrash that this was written for also took the ANR
        // report span (anrReportSpanInMS), GWP collection (enableCollectGwp), native dump in the
        // app process (xCrashDumpWithAppProcess), an item callback (IndexedItemCallback), the
        // foreground/app-start state and four fixed switches; 3.1.0 has no counterpart for them,
        // so they are not passed on.
        // Without a callback of the caller's, each crash log goes to onCrashCallback.
        val crashCallback = xCrashCallback ?: mCallback
        // All three handlers get the same callback, and logs go to the app's external "mtcrash"
        // directory, which reUploadUnReportedCrash later scans through XCrash.getLogDir().
        val rangeClient = XCrash.InitParameters()
            .setJavaRethrow(enableJavaRethrow)
            .setNativeRethrow(enableNativeRethrow)
            .setAnrRethrow(enableAnrRethrow)
            .setJavaCallback(crashCallback)
            .setNativeCallback(crashCallback)
            .setAnrCallback(crashCallback)
            .setLogDir(context.getExternalFilesDir("mtcrash").toString())

        // Handlers stay enabled by default; each is disabled only when its flag is false.
        if (!enableJavaCrash) rangeClient.disableJavaCrashHandler()
        if (!enableNativeCrash) rangeClient.disableNativeCrashHandler()
        if (!enableAnr) rangeClient.disableAnrCrashHandler()

        // An initializer supplied by the caller replaces the default one, and it receives the
        // parameters built above.
        val initializer = xCrashInitializer ?: DefaultXCrashInitializer()
        initializer.init(context, rangeClient, crashCallback)

        safeCallAppCIABackgroundThread { initBuildInfo() }

    }


    /**
     * Work runs on a background thread. CPU info is appended in every process, while runtime
     * profiling, the re-upload of leftover crashes and the exit-info scan run only in the main
     * process. The no-stack decision is computed first because the re-upload needs it.
     */
    private fun onPostCrashHandler(enableSimpleDump: Boolean, enableGrayDeviceFilter: Boolean) {
        safeCallAppCIABackgroundThread {
            val value = UniqueId.get()
            val cpuFlag = CPUUtil.getCPUFlag()
            // The params value is the text of a two-key JSON object, cpu_unique_id and cpu_flag.
            val jsonObject = JSONObject()
            jsonObject.put("cpu_unique_id", value)
            jsonObject.put("cpu_flag", cpuFlag)
            // The forked xCrash wrote this into its tombstones (i_2.f); with xCrash 3.1.0 it goes to
            // the crash reports' custom params instead.
            mtCrashUploadProcessor.appendCustomParams("cia_cpu_info", jsonObject.toString())

            GlobalParams.application?.let {
                val forbidNoStackReReport = handleSimpleDumpAndJudgeForbidNoStackReReport(context = it, enableSimpleDump = enableSimpleDump, enableGrayDeviceFilter = enableGrayDeviceFilter)

                if (AppUtil.isMainProcess(it)) {
                    RuntimeProfileManager.checkAndSchedule(it)
                    reUploadUnReportedCrash(forbidNoStackReReport)
                    uploadAppExitInfoFromAndroid11(it)
                }
            }
        }
    }

    /**
     * When sub-process upload is enabled, the helper accepts this crash and the current process is
     * not the ":crash.upload" process, the report is closed and the helper uploads it. Otherwise
     * the crash is collected and uploaded here. For example, "com.app:crash.upload" uploads
     * locally. If the application is unset, the name is empty, so the helper is used.
     */
    private fun onUpload(crashLogPath: String?, emergencyContent: String?) {
        if (GlobalParams.enableSubProcessUpload && MtMultiProcessUploadHelper.isEnableMultiProcessUpload(crashLogPath, emergencyContent)) {
            val currentProcessName: String = GlobalParams.application?.let { AppUtil.getCurrentProcessName(it) } ?: ""
            if (!currentProcessName.endsWith(":crash.upload")) {
                AppCIALog.d1(TAG, "run subProcess upload")
                getCrashProcessor().closeReport("", true)
                MtMultiProcessUploadHelper.upload()
                return
            }
        }
        getCrashProcessor().collectCrash(crashLogPath, emergencyContent)
        getCrashProcessor().upload()
    }

    /**
     * Scans the xCrash log directory. Files already known to MtTombstoneDeleteManager are neither
     * counted nor uploaded, but are deleted. Files ending in native.xcrash, anr.xcrash or
     * java.xcrash are counted, offered for upload, then deleted. Any other file is left untouched.
     */
    private fun reUploadUnReportedCrash(forbidNoStackReReport: Boolean) {
        val cineIndex = XCrash.getLogDir()
        // With no log directory, the method returns before the counts are tracked.
        if (!FileUtils.isFileExist(cineIndex)) {
            return
        }

        var anrCount = 0
        var nativeCount = 0
        var javaCount = 0

        val file = File(cineIndex)
        val files = file.listFiles()
        if (!files.isNullOrEmpty()) {
            for (crashFile in files) {
                var name = crashFile.name
                var hasResolved = false
                var isHas = false
                isHas = MtTombstoneDeleteManager.isContains(crashFile.absolutePath)
                if (!isHas) {
                    if (name.endsWith("native.xcrash")) {
                        nativeCount++
                        hasResolved = true
                    } else if (name.endsWith("anr.xcrash")) {
                        anrCount++
                        hasResolved = true
                    } else if (name.endsWith("java.xcrash")) {
                        javaCount++
                        hasResolved = true
                    }
                } else {
                    hasResolved = true
                }
                if (hasResolved) {
                    val reportedFileName = crashFile.absolutePath
                    // The upload runs only for files not already known and only when
                    // collectUnReportCrash accepts the path.
                    if (!isHas && mtCrashUploadProcessor.collectUnReportCrash(reportedFileName)) {
                        mtCrashUploadProcessor.uploadUnReportCrash(reportedFileName, forbidNoStackReReport)
                    }
                    // Every known or recognised file is deleted, whether or not an upload was
                    // attempted.
                    MtTombstoneDeleteManager.deleteTombstone(reportedFileName, true)
                }
            }
        }
        // Counts are tracked even when all are zero, such as with an empty directory.
        StaticsUtil.trackUnReportedCrashEvent(javaCount, nativeCount, anrCount)
    }

    /**
     * A crash exit is reported with its log id, and an abnormal kill with its reason name; any
     * other kind is not reported.
     */
    private fun reportSelectedAppExitInfo(selected: SelectedApplicationExitInfo) {
        when (selected) {
            is SelectedCrashExitInfo -> {
                StaticsUtil.trackExitInfoEvent(
                    logId = selected.logId,
                    appExitInfo = selected.exitInfo
                )
            }

            is SelectedAbnormalKillExitInfo -> {
                StaticsUtil.trackAbnormalKillExitInfoEvent(
                    reasonName = selected.reasonName,
                    appExitInfo = selected.exitInfo
                )
            }
        }
    }

    private fun uploadAppExitInfoFromAndroid11(context: Context) {
        // ApplicationExitInfo exists only from API 30 (R), so earlier versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val startElapsedMillis = Process.getStartElapsedRealtime()
        // The wall-clock start is the current time minus the elapsed time since process start; for
        // example 1000000 - (50000 - 45000) = 995000. coerceAtLeast(0) keeps a negative difference
        // from moving the start past now.
        val startMillis = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - startElapsedMillis).coerceAtLeast(0)
        CIAAppUtil.scanPreviousProcessExitInfo(
            context = context,
            currentSession = ProcessSessionMarker(
                pid = Process.myPid(),
                startTimeMs = startMillis
            ),
            maxDepth = APP_EXIT_INFO_DEPTH,
            reporter = { onSelectedExitInfo(it) }
        )
    }



    fun getCrashProcessor(): ICrashUpload = mtCrashUploadProcessor

    /**
     * If the config has no application, an error is logged and init returns before any other step,
     * so isReady stays unchanged.
     */
    fun init(config: CrashInitConfig) {
        val context = config.application
            ?: run {
                AppCIALog.e1(TAG,"config app is null!")
                return
            }
        ensureAppInitAnrFallback()
        // Both arguments use the uptimeMillis time base: the current uptime and the process start
        // uptime.
        MainThreadBlockState.onStartupBegin(startTimeMs = SystemClock.uptimeMillis(), upperBoundStartTimeMs = Process.getStartUptimeMillis())
        GlobalParams.apply {
            enableThreadJoinWhenUpload = config.enableThreadJoinWhenUpload
            debug = config.debug
            application = context
            enableCustomError = config.enableCustomError
            enableCustomErrorUploadOfLogcat = config.enableCustomErrorUploadOfLogcat
            isAutoDeleteTombstone = config.isAutoDeleteTombstone
            enableCollectSlowMethodTree = config.enableCollectSlowMethodTree
            looperOtherInfoSw = config.looperOtherInfoSw
            enableSubProcessUpload = config.enableSubProcessUpload
            enableDumpCropHprof = config.enableDumpCropHprof
            enableCropHprof = config.enableCropHprof
            enableDumpFullHprof = config.enableDumpFullHprof
            isUploadHprofForceInWifi = config.isUploadHprofForceInWifi
            enableUploadTombInReReport = config.enableUploadTombInReReport
            isEnableCrashReReport = config.isEnableCrashReReport
            isEnableCrashReReportStatics = config.isEnableCrashReReportStatics
            enableUploadCrashOomInfo = config.enableUploadCrashOomInfo
            enableUploadAnrOomInfo = config.enableUploadAnrOomInfo
            enableUploadCustomOomInfo = config.enableUploadCustomOomInfo
            crashErrorLinkNum = config.crashErrorLinkNum
            crashPostErrorTime = config.crashPostErrorTime
        }
        MtXCrashExtendService.apply {
            // init sets scout ANR validation straight from the config, while preInit turns it on
            // only for scout devices.
            setEnableScoutAnrValidation(config.enableScoutAnrValidation)
        }

        // The forked xCrash could be set up by itself (i_2.a, i_2.d) and called back into
        // MtXCrashExtendService through its native ANR hook (InnerExtendService); xCrash 3.1.0
        // has neither, so crash monitoring is always set up through initXCrash.
        if (config.enableCrashMonitor) {
            // Crash handlers are installed only when enableCrashMonitor is set, and here mCallback
            // is passed explicitly.
            initXCrash(
                context = context,
                xCrashInitializer = config.xCrashInitializer,
                enableJavaCrash = config.enableJavaCrash,
                enableNativeCrash = config.enableNativeCrash,
                enableAnr = config.enableAnr,
                enableJavaRethrow = config.enableJavaRethrow,
                enableNativeRethrow = config.enableNativeRethrow,
                enableAnrRethrow = config.enableAnrRethrow,
                anrReportSpanInMS = config.anrReportSpanInMS,
                enableCollectGwp = config.enableCollectGwp,
                xCrashDumpWithAppProcess = config.xCrashDumpWithAppProcess,
                xCrashCallback = mCallback
            )
        }
        MTCacheLog.init(context)
        LooperMonitor.init(config.looperMonitorConfig)
        // The ANR heartbeat is enabled only when both ANR capture and scout validation are on, but
        // the watchdog is started either way.
        WatchDogThread.setAnrHeartbeatEnabled(config.enableAnr && config.enableScoutAnrValidation)
        WatchDogThread.startWatch()
        mtCrashUploadProcessor.initUtils(context)
        MtLaunchEventProvider.registerLaunchEvent(this)
        if (config.enablePuff) {
            PuffCore.init(config.puffConfig)
        }
        // The hprof flags come from GlobalParams, which were just copied from the config.
        initMemoryLeak(context, config.enableJavaLeak, GlobalParams.enableDumpCropHprof, GlobalParams.enableDumpFullHprof)
        addProcessName()
        AppCIALog.d1(TAG,"init MtCrash Reporter")
        AppCIALog.d1(TAG,"init enableSubProcessUpload:${GlobalParams.enableSubProcessUpload}")
        UploadUtil.mainThreadID
        onPostCrashHandler(config.enableSimpleDumpJudge, config.enableGrayDeviceFilter)
        MtCIAServiceManager.registerService(
            "CRASH_SERVICE", MtCrashService()
        )
        // Set last, after the service is registered, so it is true only once every earlier step
        // has run.
        GlobalParams.isReady = true
    }

    override fun onColdStart(isMainProcess: Boolean) {
        // Events are tracked only after init has set the application, so events that arrive
        // earlier are dropped.
        if (GlobalParams.application != null) {
            StaticsUtil.trackColdStartEvent(isMainProcess)
        }
    }

    override fun onHotStart(isMainProcess: Boolean) {
        if (GlobalParams.application != null) {
            StaticsUtil.trackHotStartEvent(isMainProcess)
        }
    }

    /**
     * Installs the crash handlers early without touching GlobalParams and whatever the value of
     * enableCrashMonitor. It passes a null callback, so initXCrash falls back to mCallback.
     */
    fun preInit(context: Context, config: CrashInitConfig) {
        ensureAppInitAnrFallback()
        MainThreadBlockState.onStartupBegin(startTimeMs = SystemClock.uptimeMillis(), upperBoundStartTimeMs = Process.getStartUptimeMillis())
        // Scout validation is turned on only when the config asks for it and
        // ScoutAnrValidationPolicy matches the brand and manufacturer; otherwise the current
        // setting is left as it is.
        if (config.enableScoutAnrValidation && ScoutAnrValidationPolicy.isScoutDevice(Build.BRAND, Build.MANUFACTURER)) {
            MtXCrashExtendService.setEnableScoutAnrValidation(true)
        }
        initXCrash(
            context = context,
            xCrashInitializer = config.xCrashInitializer,
            enableJavaCrash = config.enableJavaCrash,
            enableNativeCrash = config.enableNativeCrash,
            enableAnr = config.enableAnr,
            enableJavaRethrow = config.enableJavaRethrow,
            enableNativeRethrow = config.enableNativeRethrow,
            enableAnrRethrow = config.enableAnrRethrow,
            anrReportSpanInMS = config.anrReportSpanInMS,
            enableCollectGwp = config.enableCollectGwp,
            xCrashDumpWithAppProcess = config.xCrashDumpWithAppProcess,
            xCrashCallback = null
        )
        safeCallAppCIABackgroundThread { preInitProcessState() }
    }

}
