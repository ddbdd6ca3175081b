/*
 * Collects crash, ANR, OOM and caught-error reports, turns each into a flat string map through a
 * per-type adapter, and sends it as a tracking event. collectCrash parses a tombstone or emergency
 * text and stores the result in mUploadBean and mCrashType. upload then reads those fields, so the
 * two calls must come in that order, and each upload sends the latest collection.
 * collectUnReportCrash and uploadUnReportCrash use the same pair of fields for tombstones left
 * from an earlier run. Custom params go into reports built by collectCrash and by caught
 * exceptions, while close-report flags and handle callbacks apply only on the uploadInternal path.
 */
package com.renvozo.library.appcia.crash.core

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.base.utils.FileUtils
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils
import com.renvozo.library.appcia.crash.adapter.MTAnrInfoAdapter
import com.renvozo.library.appcia.crash.adapter.MTCrashInfoFactory
import com.renvozo.library.appcia.crash.base.ICrashHandleCallback
import com.renvozo.library.appcia.crash.base.ICrashUpload
import com.renvozo.library.appcia.crash.base.ICustomLog
import com.renvozo.library.appcia.crash.base.IDataProcessAdapter
import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean
import com.renvozo.library.appcia.crash.bean.MtError
import com.renvozo.library.appcia.crash.bean.MtOccurTime
import com.renvozo.library.appcia.crash.memory.MtCropHprofManager
import com.renvozo.library.appcia.crash.utils.CIAAppUtil
import com.renvozo.library.appcia.crash.utils.ExceptionLogFormatUtil
import com.renvozo.library.appcia.crash.utils.MtErrorListManager
import com.renvozo.library.appcia.crash.utils.MtTombstoneDeleteManager
import com.renvozo.library.appcia.crash.utils.StaticsUtil
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import com.renvozo.library.appcia.crash.utils.UploadUtil
import xcrash.TombstoneParser
import java.io.IOException
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

class MTCrashUploadProcessor : ICrashUpload {

    /**
     * Flat report from the last collectCrash or collectUnReportCrash. It is null before any
     * collection.
     */
    private var mUploadBean: MutableMap<String, String>? = null

    /**
     * Final type of the last collected report. It selects the event id, the callback keys and the
     * per-type upload branch.
     */
    private var mCrashType: String = "unknown"

    private var mLogPath: String? = null

    /**
     * Set only by collectUnReportCrash. Combined with forbidNoStackReReport, it can suppress the
     * re-report event.
     */
    private var mCollectFailure = false

    // 上一次尚未处理完成的崩溃类型及其发生时间
    private var mLastNotFinishCrashType: String? = null

    /**
     * Crash time of the collection in progress. It is paired with mLastNotFinishCrashType and
     * cleared together with it.
     */
    private var mLastCrashTime: String? = null
    /**
     * Wall-clock millis of the last ANR processed by collectCrash, or 0 until then. Adapters
     * receive it to decide whether a new report is forbidden.
     */
    private var mLastAnrUploadTime = 0L

    /**
     * Read on background threads by writeToxCrashNative and postCatchedException while callers may
     * still edit it.
     */
    private val mCustomParams: MutableMap<String, String> = ConcurrentHashMap()
    /**
     * Per-type switch set by closeReport. A type with no entry counts as open.
     */
    private val mCloseReport = HashMap<String, Boolean>(5)

    private val mMTErrorHandler = MTErrorHandler()

    // 上次同步custom params到xcrash-native的时间，用于节流
    private var mLastCustomParamsSetTime = SystemClock.elapsedRealtime()

    /**
     * Callbacks kept in registration order, without duplicates, and notified before each upload
     * through uploadInternal.
     */
    private val mCrashHandleCallback = LinkedList<ICrashHandleCallback>()

    /**
     * @param logPath xCrash生成的日志路径
     */
    @Throws(IOException::class)
    override fun collectCrash(logPath: String?, emergency: String?) {
        // Goes ahead when either the log file exists or emergency text is present; the parser is
        // given both.
        if (!FileUtils.isFileExist(logPath) && (emergency == null || emergency.isEmpty())) {
            AppCIALog.e1("MtCrashCollector", "logPath is not exist, collect crash failed")
            return
        }

        mLogPath = logPath
        val crashInfoMap = TombstoneParser.parse(logPath, emergency)
        val crashType = TombstoneParserUtil.parseInfo("Crash type", crashInfoMap)
        // Must run before processCrashInfo, so an ANR can note a crash still marked unfinished. It
        // then marks the current collection as unfinished.
        addNotFinishCrashTypeWhenAnr(crashType, crashInfoMap)
        processCrashInfo(crashType, crashInfoMap, logPath)
        // Cleared only after processing returns. If processCrashInfo throws, the marks stay, and a
        // later ANR collected in this process reports that type and time as unfinished.
        mLastNotFinishCrashType = null
        mLastCrashTime = null
    }

    override fun getCrashCustomLog(): ICustomLog = MTCrashCustomLog

    /**
     * Returns the backing list itself, so later registrations are visible to the caller.
     */
    override fun getCrashHandleCallback(): List<ICrashHandleCallback> = mCrashHandleCallback

    /**
     * Sends whatever the last collection stored. A second call without a new collection resends
     * the same bean, and a forbidden collection leaves nothing to send.
     */
    override fun upload() {
        val uploadBean = mUploadBean
        val crashType = mCrashType
        if (uploadBean == null) {
            AppCIALog.e1("MtCrashCollector", "crash upload is rejected")
            return
        }
        uploadInternal(uploadBean, crashType, mLogPath)
    }

    override fun postCatchedException(tr: Throwable, errorSource: Int) {
        // Ignored until GlobalParams is ready and custom errors are enabled.
        if (GlobalParams.isReady && GlobalParams.enableCustomError) {
            postCatchedException(tr = tr, td = Thread.currentThread(), errorSource = errorSource)
        }
    }

    override fun postError(mtError: MtError) {
        MtErrorListManager.addMtError(mtError)
    }

    /**
     * Swaps the global extension column and returns the value it replaced.
     */
    override fun setBusinessExtParam(extCol: String?): String? {
        val former = GlobalParams.dataExtCol
        GlobalParams.dataExtCol = extCol
        return former
    }

    override fun appendCustomParams(key: String, value: String) {
        // The cap counts entries, so with 100 stored even a key already present cannot be
        // overwritten.
        if (mCustomParams.size >= 100) {
            AppCIALog.e1("MtCrashCollector", "appendCustomParams failed, custom params max size 100")
            return
        }
        mCustomParams[key] = value
        // Each edit asks for a throttled sync, which may be skipped if another edit came within 50
        // ms.
        writeToxCrashNative()
    }

    override fun removeCustomParams(key: String) {
        mCustomParams.remove(key)
        writeToxCrashNative()
    }

    /**
     * Exposes the live concurrent map rather than a copy.
     */
    fun getCustomParams(): Map<String, String> {
        return mCustomParams
    }

    override fun closeReport(type: String, isClose: Boolean) {
        AppCIALog.d1("MtCrashCollector", "closeReport type:$type, isClose:$isClose")
        mCloseReport[type] = isClose
    }

    override fun setCrashHandleCallback(callback: ICrashHandleCallback) {
        if (!mCrashHandleCallback.contains(callback)) {
            mCrashHandleCallback.add(callback)
        }
    }

    /**
     * 当前为ANR时，将上一次未完成的crash信息添加到customParams
     * @param crashType 当前类型
     * @param crashInfoMap 原始数据
     */
    private fun addNotFinishCrashTypeWhenAnr(
        crashType: String,
        crashInfoMap: Map<String, String>
    ) {
        // append not finish crash info to customParams
        val lastNotFinishCrashType = mLastNotFinishCrashType
        // Example: a crash of type T at time X is still marked when an ANR is collected, so the
        // ANR report gets cia_lastNotFinishCrash = "[T, X]".
        if (lastNotFinishCrashType != null && "anr" == crashType) {
            appendCustomParams(
                "cia_lastNotFinishCrash",
                "[$lastNotFinishCrashType, $mLastCrashTime]"
            )
        }

        // Runs for every type, so the current collection becomes the unfinished one until
        // collectCrash clears it.
        mLastNotFinishCrashType = crashType
        mLastCrashTime = TombstoneParserUtil.parseInfo("Crash time", crashInfoMap)
    }

    /**
     * @param crashInfoMap xCrash的原始数据
     */
    private fun processCrashInfo(crashType: String, crashInfoMap: Map<String, String>, logPath: String?) {
        val crashInfoAdapter: IDataProcessAdapter<Map<String, String>>? = MTCrashInfoFactory.createCrashInfoAdapter(crashType)
        if (crashInfoAdapter != null) {
            // 以上次ANR上报的时间判断是否被拦截
            val occurTime = MtOccurTime("anr", mLastAnrUploadTime)
            // The adapter decides from the last ANR time whether this report is blocked. When it
            // is blocked, the raw map still goes out as appcia_forbid_upload, and a later upload()
            // sends nothing.
            val forbidUpload = crashInfoAdapter.isForbidByOther(occurTime)
            if (forbidUpload) {
                AppCIALog.d1("MtCrashCollector", "forbid:$crashType, now!")
                UploadUtil.trackEventMap("appcia_forbid_upload", crashInfoMap)
                mUploadBean = null
                return
            }
            crashInfoAdapter.setDataSource(crashInfoMap)
            // Custom params are merged before flattening so that they appear in the bean.
            crashInfoAdapter.updateOtherParams(mCustomParams)
            // mUploadBean and mCrashType are what upload() sends. If the adapter is missing, they
            // keep their previous values; a forbidden upload clears mUploadBean.
            mUploadBean = crashInfoAdapter.processDataToFlatMap().toMutableMap()
            mCrashType = crashInfoAdapter.getFinalCrashType() ?: "unknown"
            val logId = crashInfoAdapter.getLogID()
            // Checks the adapter's final type, which may differ from the parsed one.
            if (mCrashType == "anr") {
                // This time feeds the forbid check of the next collection.
                mLastAnrUploadTime = System.currentTimeMillis()
                MtCIAServiceManager.getCrashService()?.notifyAnr(logId.toString())
            }
            CIAAppUtil.recordAppExitInfoAfterAndroid11(
                GlobalParams.application,
                mCrashType,
                logId
            )
            // Keyed by log path, so uploadUnReportCrash can put the same log_id back for this file
            // later.
            recordImportantInfo(logPath, logId.toString())
        } else {
            AppCIALog.e1("MtCrashCollector", "not support crashType:$crashType, so abort")
        }
    }

    /**
     * 记录日志路径与logId到SP中，用于二次上传
     */
    private fun recordImportantInfo(filePath: String?, logId: String) {
        // Nothing is stored when the application or the path is missing.
        GlobalParams.application?.let {
            if (filePath != null) {
                SharedPreferencesUtils.getInstance(it).put(filePath, logId)
            }
        }
    }

    private fun uploadInternal(
        uploadBean: MutableMap<String, String>,
        crashType: String,
        logPath: String?
    ) {
        // A closed type skips both the callbacks and the upload.
        if (isCloseReport(crashType)) {
            AppCIALog.e1("MtCrashCollector", "crash upload is rejected")
            return
        }
        // Callbacks run before the event is tracked, on the caller's thread.
        notifyCrashHandleCallback(uploadBean, crashType)
        val eventId = MTCrashInfoFactory.getUploadEventId(crashType)
        if (GlobalParams.debug) {
            // 本地打印输出
            ExceptionLogFormatUtil.printExceptionLog(uploadBean, crashType)
        }
        // Every type tracks the event at once. Only ANR and Java OOM do extra work: deleting the
        // tombstone, and for OOM an optional heap dump.
        MTCrashTypes.handleType(crashType, object : MTCrashTypes.TypeCallback<Unit> {
            override fun onANR() {
                // 上传之后删除掉tombstone
                UploadUtil.trackEventMapNotDelay(eventId, uploadBean)
                MtTombstoneDeleteManager.deleteTombstone(logPath)

                // 补充ANR信息成功后再次上报
                if (!MTAnrInfoAdapter.checkProcessAnrState(uploadBean) &&
                    MTAnrInfoAdapter.tryUpdateAnrMapMessage(uploadBean)
                ) {
                    UploadUtil.trackEventMapNotDelay(eventId, uploadBean)
                }
            }

            override fun onJavaCrash() {
                UploadUtil.trackEventMapNotDelay(eventId, uploadBean)
            }

            override fun onError() {
                UploadUtil.trackEventMapNotDelay(eventId, uploadBean)
            }

            override fun onUnknown() {
                UploadUtil.trackEventMapNotDelay(eventId, uploadBean)
            }

            override fun onNativeCrash() {
                UploadUtil.trackEventMapNotDelay(eventId, uploadBean)
            }

            override fun onJavaOOM() {
                UploadUtil.trackEventMapNotDelay(eventId, uploadBean)
                // 上传之后删除掉tombstone
                MtTombstoneDeleteManager.deleteTombstone(logPath)
                // The heap crop dump runs only after the event is tracked, and only when enabled.
                if (GlobalParams.enableDumpCropHprof) {
                    dumpCropHprof(uploadBean)
                }
            }

            override fun onNativeOOM() {
                UploadUtil.trackEventMapNotDelay(eventId, uploadBean)
            }
        })
    }

    override fun initUtils(context: Context) {
    }

    override fun onApplicationInit(appInitElapsedTime: Long?) {
        LooperMonitor.onApplicationInit(appInitElapsedTime)
    }

    /**
     * Handles tombstones not reported earlier. Unlike collectCrash, it skips custom params, the
     * forbid check and the unfinished marks. It returns false for a missing file, a parse failure
     * or an unsupported type.
     */
    override fun collectUnReportCrash(logPath: String): Boolean {
        if (!FileUtils.isFileExist(logPath)) {
            AppCIALog.e1("MtCrashCollector", "logPath is not exist, collect unReport crash failed")
            return false
        }
        var crashInfoMap: Map<String, String>
        try {
            // Any parse error is swallowed and reported as false.
            crashInfoMap = TombstoneParser.parse(logPath, null)
        } catch (throwable: Throwable) {
            return false
        }
        val crashType = TombstoneParserUtil.parseInfo("Crash type", crashInfoMap)
        val crashInfoAdapter: IDataProcessAdapter<Map<String, String>>? = MTCrashInfoFactory.createUnReportCrashInfoAdapter(crashType)
        if (crashInfoAdapter != null) {
            // The adapter gets the log path here, which the collectCrash path does not provide.
            crashInfoAdapter.setLogPath(logPath)
            crashInfoAdapter.setDataSource(crashInfoMap)
            mUploadBean = crashInfoAdapter.processDataToFlatMap().toMutableMap()
            mCrashType = crashInfoAdapter.getFinalCrashType() ?: "unknown"
            // Read later by uploadUnReportCrash.
            mCollectFailure = crashInfoAdapter.isCollectFailure()
            return true
        } else {
            AppCIALog.e1("MtCrashCollector", "[UnReportCrash]not support crashType:$crashType, so abort")
            return false
        }
    }

    /**
     * Relies on a preceding successful collectUnReportCrash for the same path, because it sends
     * the stored bean and type.
     */
    override fun uploadUnReportCrash(logPath: String, forbidNoStackReReport: Boolean) {
        val unReportUploadBean = mUploadBean
        val crashType = mCrashType
        // True means the main event is skipped. It starts true only when collection failed and the
        // caller forbids re-reporting without a stack.
        var reportEmptyExitInfo = mCollectFailure && forbidNoStackReReport
        if (unReportUploadBean != null) {
            val eventId = MTCrashInfoFactory.getUploadEventId(crashType)
            if (GlobalParams.debug) {
                // 本地打印输出
                ExceptionLogFormatUtil.printExceptionLog(unReportUploadBean, crashType)
            }
            // Restores the log_id that recordImportantInfo saved for this path. With no saved
            // entry, the bean keeps its own log_id.
            val id = SharedPreferencesUtils.getInstance(GlobalParams.application).get(logPath, "") as String
            if (id.isNotEmpty()) {
                unReportUploadBean["log_id"] = id
            }
            if (GlobalParams.isEnableCrashReReport) {
                // Exit-info lookup is done only on API 30 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val logId = unReportUploadBean["log_id"]
                    val pid = unReportUploadBean["pid"]
                    if (logId != null && logId.isNotEmpty() && pid != null && pid.isNotEmpty()) {
                        // 获取对应pid的退出信息
                        try {
                            // A non-numeric pid makes toInt throw. The catch below swallows that
                            // and any lookup error, leaving the flag unchanged.
                            val exitInfo = CIAAppUtil.getRelatedPidApplicationExitInfo(
                                GlobalParams.application,
                                pid.toInt()
                            )
                            // Exit info can only switch suppression on, never clear it. Example:
                            // collection succeeded, so the flag is false; if the exit info is not
                            // an effective crash, the flag becomes true and nothing is sent.
                            if (!reportEmptyExitInfo) {
                                // 根据系统退出信息判断是否为有效的崩溃
                                reportEmptyExitInfo = !CIAAppUtil.isEffectiveAppCrash(exitInfo)
                            }
                            // The exit-info statistic is tracked whether or not the main event is
                            // suppressed.
                            StaticsUtil.trackExitInfoEvent(logId, exitInfo)
                        } catch (throwable: Throwable) {
                            // nothing
                        }
                    }
                }
                // With re-report disabled, nothing is sent here, though the statistics event below
                // may still go out.
                if (!reportEmptyExitInfo) {
                    UploadUtil.trackEventMapNotDelay(eventId, unReportUploadBean)
                }
            }
            if (GlobalParams.isEnableCrashReReportStatics) {
                UploadUtil.trackEventMap("appcia_re_report_statics_detail", unReportUploadBean)
            }
        }
    }

    private fun dumpCropHprof(crashInfoMap: MutableMap<String, String>) {
        val bean = MtCropHprofCacheInfoBean()
        // A missing crash_time becomes -1. The value is also the key of the cached OOM record.
        bean.crashTime = crashInfoMap["crash_time"]?.toLong() ?: -1L
        bean.logId = crashInfoMap["log_id"] ?: ""
        // Order: record the cache entry, dump the heap, then upload.
        MtCropHprofManager.apply {
            recordOOMInfo(bean.crashTime.toString(), GsonHelper.toString(bean))
            dumpCropHprof(bean.crashTime, bean.isCropEnabledWhenDump)
            upload()
        }
    }

    private fun isCloseReport(crashType: String?): Boolean {
        // Types never configured default to open.
        return mCloseReport[crashType] ?: false
    }

    /**
     * 通知crash handle回调
     */
    private fun notifyCrashHandleCallback(map: MutableMap<String, String>, crashType: String) {
        for (callback in mCrashHandleCallback) {
            // Each type reads its own summary and stack keys, and missing keys become empty
            // strings. Unknown types notify no callback.
            MTCrashTypes.handleType(crashType, object : MTCrashTypes.TypeCallback<Unit> {
                override fun onNativeCrash() {
                    val summary = map["crash_summary"].orEmpty()
                    val stack = map["crash_stack_info"].orEmpty()
                    callback.onCrashHandleStart(crashType, summary, stack)
                }

                override fun onANR() {
                    val summary = map["anr_summary"].orEmpty()
                    val stack = map["anr_stack_info"].orEmpty()
                    callback.onCrashHandleStart(crashType, summary, stack)
                }

                override fun onJavaCrash() {
                    val summary = map["crash_summary"].orEmpty()
                    val stack = map["crash_stack_info"].orEmpty()
                    callback.onCrashHandleStart(crashType, summary, stack)
                }

                override fun onUnknown() {
                    // nothing
                }

                override fun onJavaOOM() {
                    val summary = map["crash_summary"].orEmpty()
                    val stack = map["crash_stack_info"].orEmpty()
                    callback.onCrashHandleStart(crashType, summary, stack)
                }

                override fun onNativeOOM() {
                    val summary = map["crash_summary"].orEmpty()
                    val stack = map["crash_stack_info"].orEmpty()
                    callback.onCrashHandleStart(crashType, summary, stack)
                }

                override fun onError() {
                    val summary = map["error_summary"].orEmpty()
                    val stack = map["error_stack_info"].orEmpty()
                    callback.onCrashHandleStart(crashType, summary, stack)
                }
            })
        }
    }

    private fun postCatchedException(tr: Throwable, td: Thread, errorSource: Int) {
        // Collected on the calling thread, with that thread passed in, before the work moves to
        // the background.
        val errorMap = mMTErrorHandler.collectError(errorSource, tr, td)
        // 异步上报
        safeCallAppCIABackgroundThread {
            val crashType = "error"
            val crashInfoAdapter = MTCrashInfoFactory.createCrashInfoAdapter(crashType)
            if (crashInfoAdapter != null) {
                crashInfoAdapter.setDataSource(errorMap)
                crashInfoAdapter.updateOtherParams(mCustomParams)
                uploadInternal(crashInfoAdapter.processDataToFlatMap().toMutableMap(), crashInfoAdapter.getFinalCrashType() ?: "unknown", null)
            } else {
                AppCIALog.e1("MtCrashCollector", "not support crashType:$crashType, so abort")
            }
        }
    }

    private fun writeToxCrashNative() {
        val nowTime = SystemClock.elapsedRealtime()
        // 修改时延后同步xcrash-native的custom_data，50ms内只触发一次
        if (nowTime - mLastCustomParamsSetTime < 50) {
            return
        }
        mLastCustomParamsSetTime = nowTime
        ThreadUtils.runOnAsyncBackgroundThread {
            // 等待到本次触发后50ms再统一写入
            try {
                // Time left to reach the 50 ms mark. It is zero or negative if the job started
                // late, and then there is no sleep.
                val left = nowTime + 50 - SystemClock.elapsedRealtime()
                if (left > 0) {
                    Thread.sleep(left)
                }
            } catch (ignore: Throwable) {
            }
            // The forked xCrash took this JSON as its native tombstones' custom data (i_2.e);
            // xCrash 3.1.0 has no such call, so the params only go with the reports.
            AppCIALog.d1("MtCrashCollector", "custom params: " + GsonHelper.toString(mCustomParams))
        }
    }
}
