/*
 * Turns one raw ANR record, held as a map of named text sections, into a flat map of string fields
 * for upload, adding live process state such as the current activity, looper history, cloud config
 * and the system's ANR message. The caller stores the record with setDataSource and may replace
 * extra params with updateOtherParams before calling processDataToFlatMap. That method runs
 * parseInfo first, because every lateinit field and anrLog read the parsed sections. The companion
 * object polls ActivityManager for this process's NOT_RESPONDING message and can merge it into the
 * other_info JSON of an existing map, which checkProcessAnrState later tests for.
 */
package com.renvozo.library.appcia.crash.adapter

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.collect.WatchDogThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.service.ICloudControlService
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.base.unique.UniqueId
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.MTCrashInternal
import com.renvozo.library.appcia.crash.base.IDataProcessAdapter
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.core.LooperMonitor
import com.renvozo.library.appcia.crash.core.MtXCrashExtendService
import com.renvozo.library.appcia.crash.utils.CPUUtil
import com.renvozo.library.appcia.crash.utils.MemoryUtil
import com.renvozo.library.appcia.crash.utils.MtErrorListManager
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import org.json.JSONObject
import java.util.UUID

/**
 * Each instance handles one record and carries its own random log id, so a new adapter gives a new
 * id.
 */
open class MTAnrInfoAdapter : IDataProcessAdapter<Map<String, String>> {
    var mSourceData: Map<String, String>? = null
    /**
     * The lateinit text fields below are set only by parseInfo; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var foreground: String
    lateinit var appStartProcessState: String
    lateinit var appStartTime: String
    lateinit var anrTime: String
    lateinit var otherThread: String
    lateinit var logcat: String
    lateinit var memoryInfo: String
    private lateinit var fdList: String
    lateinit var mAppVersion: String
    lateinit var projectBuild: String
    lateinit var variantId: String
    /**
     * Replaced as a whole by updateOtherParams and written, as JSON, to other_params; stays an
     * empty map if never set.
     */
    private var mOtherParams: Map<String, String> = HashMap(1)

    /**
     * 最后真正的 anr 的 logId
     */
    val uuidLogId: UUID = UUID.randomUUID()
    /**
     * Empty until parseInfo fills it from the pid section.
     */
    var pid = ""

    /**
     * Returns the same UUID on every call, and it matches the log_id field of the flat map.
     */
    override fun getLogID(): UUID {
        return uuidLogId
    }

    override fun getFinalCrashType(): String {
        return "anr"
    }

    override fun isCollectFailure(): Boolean {
        return false
    }

    /**
     * Writes the xcrash_c_str section to outMap's other_params only when it is non-empty, so an
     * empty or missing section leaves outMap untouched.
     */
    fun setCustomParamsFromFile(dataSource: Map<String, String>, outMap: MutableMap<String, String>) {
        TombstoneParserUtil.parseInfo("xcrash_c_str", dataSource).takeUnless {
            it.isNullOrEmpty()
        }?.let {
            outMap["other_params"] = it
        }
    }

    override fun setLogPath(logPath: String) {
    }

    override fun setDataSource(data: Map<String, String>) {
        mSourceData = data
    }

    override fun processDataToFlatMap(): Map<String, String> {
        // With no data source set, returns an empty map without parsing or reading any live state.
        val data = mSourceData ?: return HashMap(0)

        // Must come first: the lines below read the lateinit fields this call fills.
        parseInfo(data)
        // May add cia_filterAnrType and cia_sigInfo to the crash processor's custom params; it
        // writes nothing into resultMap.
        checkWrongAnrState()
        val resultMap = HashMap<String, String>(32)
        MTAnrTypeMapping.apply(data,resultMap)
        resultMap["anr_ground"] = TombstoneParserUtil.getAppGround(foreground)
        resultMap["anr_asps"] = appStartProcessState
        resultMap["anr_appstart_time"] = TombstoneParserUtil.deFormatTime(appStartTime)
        resultMap["cia_version"] = "5.6.0"
        /*anr_log: app start time, anr time and current activity, plus process summary, logcat and custom info*/
        resultMap["anr_log"] = anrLog()
        resultMap["variant_id"] = TombstoneParserUtil.getVariantId()
        // The local anrTime shadows the raw field; this formatted value is used again for the
        // slow-method lookup, where toLong throws NumberFormatException unless it is a decimal
        // number.
        val anrTime = TombstoneParserUtil.deFormatTime(this.anrTime)
        resultMap["anr_time"] = anrTime
        resultMap["anr_memory"] = GsonHelper.toString(TombstoneParserUtil.getMemoryInfo(memoryInfo))
        val stackInfoList: List<String> = TombstoneParserUtil.getAnrAllStackTrace(otherThread)
        // With stacks parsed from the record, getAnrStackTrace splits them into the first and
        // other stack lists; with none, getAnrThreadBySelf supplies both lists instead.
        if (stackInfoList.isNotEmpty()) {

            stackInfoList.forEachIndexed { index, s ->
                AppCIALog.d1("TEST", index.toString())
                AppCIALog.d1("TEST", s)
            }

            val pair = TombstoneParserUtil.getAnrStackTrace(stackInfoList)
            resultMap["anr_stack_info"] = GsonHelper.toString(pair.first)

            resultMap["anr_other_stack_info"] = GsonHelper.toString(pair.second)
        } else {
            val pair = TombstoneParserUtil.getAnrThreadBySelf()
            resultMap["anr_stack_info"] = GsonHelper.toString(pair.first)

            resultMap["anr_other_stack_info"] = GsonHelper.toString(pair.second)
        }

        resultMap["other_params"] = GsonHelper.toString(mOtherParams)
        /*ANR 错误总结: ANR_EXCEPTION*/
        resultMap["anr_summary"] = ANR_SUMMARY
        resultMap["log_id"] = uuidLogId.toString()
        resultMap["activity"] = MTActivityMonitor.getCurrentActivityName()
        resultMap["anr_trace_cost"] = MtXCrashExtendService.xCrashCollectCrashCost.toString()
        resultMap["project_version"] = mAppVersion
        resultMap["page"] = MTActivityMonitor.currentPage
        // Gathers optional entries; updateOtherInfo skips null or empty values, so a key shows up
        // only when it has content.
        val otherInfoObj = JSONObject()
        //fd list
        updateOtherInfo(otherInfoObj, KEY_FD_LIST, fdList)
        //获取ProcessErrorStateInfo的anr消息通知
        updateOtherInfo(otherInfoObj, KEY_ANR_MSG, getProcessAnrMessage(GlobalParams.application))
        //获取看门狗线程记录的慢方法
        updateOtherInfo(otherInfoObj, KEY_ANR_TRACE,
                WatchDogThread.SlowMethodHelper.getSlowMethodRecord(WatchDogThread.getSlowMethodList(WATCH_DOG_TAG), anrTime.toLong()))
        // looper_message is set only when there is history; its text copy goes into other_info
        // only if looperOtherInfoSw is on, each message prefixed by a newline, e.g. two messages a
        // and b give "\na\nb".
        val history = LooperMonitor.getHistoryMsg()
        if (history.isNotEmpty()) {
            resultMap["looper_message"] = GsonHelper.toString(history)
            if (GlobalParams.looperOtherInfoSw) {
                val buffer = StringBuilder()
                for (m in history) {
                    buffer.append("\n$m")
                }
                updateOtherInfo(otherInfoObj, KEY_LOOPER_MSG, buffer.toString())
            }
        }
        //云控配置
        updateOtherInfo(otherInfoObj, KEY_CLOUD_CONFIG, getCloudConfig())
        updateOtherInfo(otherInfoObj, KEY_ACTIVITY_HISTORY, MTActivityMonitor.getActivityHistory())
        updateOtherInfo(otherInfoObj, KEY_PAGE_HISTORY, MTActivityMonitor.getPageHistory())
        MtErrorListManager.appendOOMInfo(GlobalParams.enableUploadAnrOomInfo, resultMap)
        resultMap["other_info"] = otherInfoObj.toString()

        // Any Throwable from getLaunchSlowMethod is only logged, and method_info is then left out
        // of the map.
        try {
            val methodInfo = LooperMonitor.getLaunchSlowMethod()
            resultMap["method_info"] = methodInfo
        } catch (e: Throwable) {
            //防止极端情况报错
            AppCIALog.w1("MtCrashCollector", e.toString())
        }
        resultMap["memory_flag"] = MemoryUtil.getMemoryFlag().toString()
        resultMap["ext_col"] = GlobalParams.dataExtCol ?: ""
        resultMap["determine_source"] = "SDK"
        resultMap["jobs"] = MTActivityMonitor.getCurrentJobs()
        resultMap["cpu_flag"] = CPUUtil.getCPUFlag().toString()
        resultMap["error_unique_id"] = UniqueId.get()
        return resultMap
    }

    /**
     * Builds a header with the raw start and ANR times and the current activity's canonical name
     * (empty when there is no activity), then appends the ANR info, process summary, raw logcat
     * and custom log in that order.
     */
    private fun anrLog(): String {
        val currentActivity = MTActivityMonitor.currentActivity.get() as Activity?
        val info = buildString {
            append("orin_app_start_time:")
            append(appStartTime)
            append(", orin_anr_time:")
            append(anrTime)
            append("\n")
            append("currentActivity: ")
            append(if (currentActivity == null) "" else currentActivity.javaClass.canonicalName)
        }
        return TombstoneParserUtil.assembleAnrInfoLog(info) +
                TombstoneParserUtil.assembleProcessSummary() +
                logcat +
                TombstoneParserUtil.assembleCustomLog()
    }

    /**
     * Each field takes the section of the same label through TombstoneParserUtil.parseInfo;
     * calling it again overwrites every field.
     */
    fun parseInfo(map: Map<String, String>) {
        foreground = TombstoneParserUtil.parseInfo("foreground", map)
        appStartProcessState = TombstoneParserUtil.parseInfo("xcrash_asps", map)
        appStartTime = TombstoneParserUtil.parseInfo("Start time", map)
        anrTime = TombstoneParserUtil.parseInfo("Crash time", map)
        otherThread = TombstoneParserUtil.parseInfo("other threads", map)
        logcat = TombstoneParserUtil.parseInfo("logcat", map)
        memoryInfo = TombstoneParserUtil.parseInfo("memory info", map)
        fdList = TombstoneParserUtil.parseInfo("open files", map)
        mAppVersion = TombstoneParserUtil.parseInfo("App version", map)
        pid = TombstoneParserUtil.parseInfo("pid", map)
        projectBuild = TombstoneParserUtil.parseInfo("project build", map)
        variantId = TombstoneParserUtil.parseInfo("variant id", map)
    }

    override fun updateOtherParams(otherParams: Map<String, String>) {
        mOtherParams = otherParams
    }

    /**
     * Checks the error list once, without waiting, and returns the longMsg of the first entry with
     * this process's pid, NOT_RESPONDING state and non-empty text; otherwise it returns an empty
     * string.
     */
    fun getProcessAnrMessage(ctx: Context?): String {
        val selfPid = Process.myPid()
        safeGetProcessErrorList(ctx)?.forEach { info ->
            if (info.pid == selfPid && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                if (!info.longMsg.isNullOrEmpty()) {
                    return info.longMsg
                }
            }
        }
        return ""
    }

    /**
     * 检测ANR信号吻合性
     */
    private fun checkWrongAnrState() {
        val info = MtXCrashExtendService.sigInfo
        if (info != null) {
            val type = when {
                Process.myPid() == info.fromPid -> {
                    0
                }
                info.timestamp in 1000L..1999L -> {
                    1
                }
                else -> {
                    -1
                }
            }
            if (type != -1) {
                MTCrashInternal.getCrashProcessor().appendCustomParams("cia_filterAnrType", type.toString())
                MTCrashInternal.getCrashProcessor().appendCustomParams("cia_sigInfo", info.toString())
            }
        }
    }

    /**
     * Returns an empty string when the cloud control service is not registered; otherwise both
     * configs, each under its own label line.
     */
    private fun getCloudConfig(): String {
        val controlService = MtCIAServiceManager.getService("CLOUD_CONTROL_SERVICE") as ICloudControlService?
                ?: return ""
        return StringBuilder().apply {
            append("localConfig:\n").append(controlService.localConfig).append("\n")
            append("applyConfig:\n").append(controlService.applyConfig).append("\n")
        }.toString()
    }

    fun updateOtherInfo(jsonObj: JSONObject, key: String, value: String?) {
        if (!value.isNullOrEmpty()) {
            jsonObj.put(key, value)
        }
    }

    companion object {
        private const val WATCH_DOG_TAG = "wd_anr_tag"
        const val ANR_SUMMARY = "ANR_EXCEPTION"

        /**
         * json 串中 anr 消息的 key
         */
        const val KEY_ANR_MSG = "anrMessage"
        const val KEY_ANR_TRACE = "anrTrace"
        const val KEY_FD_LIST = "fdList"
        const val KEY_LOOPER_MSG = "looperMessage"
        const val KEY_CLOUD_CONFIG = "cloudConfig"
        const val KEY_ACTIVITY_HISTORY = "activityHistory"
        const val KEY_PAGE_HISTORY = "pageHistory"

        /**
         * 通过 Other Info 中的 anr 消息判断是否是 ANR
         */
        fun checkProcessAnrState(map: Map<String, String>): Boolean = map["other_info"].let {
            if (it.isNullOrEmpty()) false else JSONObject(it).has(KEY_ANR_MSG)
        }

        /**
         * @param timeoutMs 超时时长, 单位: ms
         */
        fun getProcessAnrMessage(ctx: Context?, timeoutMs: Long): String {
            val selfPid = Process.myPid()
            val loopTime = timeoutMs / 500
            for (i in 0 until loopTime) {
                safeGetProcessErrorList(ctx)?.forEach { info ->
                    if (info.pid == selfPid && info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                        if (!info.longMsg.isNullOrEmpty()) {
                            return info.longMsg
                        }
                    }
                }
                try {
                    Thread.sleep(500)
                } catch (e: Exception) {
                }
            }
            return ""
        }

        /**
         * Returns null when the context is null, is not an ActivityManager, or the call throws;
         * processesInErrorState is itself null when no process is in an error state.
         */
        fun safeGetProcessErrorList(ctx: Context?): List<ActivityManager.ProcessErrorStateInfo>? {
            try {
                val manager = (ctx?.getSystemService(Context.ACTIVITY_SERVICE)) as? ActivityManager ?: return null
                return manager.processesInErrorState
            } catch (e: Exception) {
                AppCIALog.w1("MtCrashCollector", e.toString())
            }
            return null
        }

        /**
         * 尝试更新 mapping 中 ANR 的消息
         */
        fun tryUpdateAnrMapMessage(map: MutableMap<String, String>): Boolean {
            val application = GlobalParams.application ?: return false
            val anrMessage = getProcessAnrMessage(application, ANR_MSG_TIME_OUT)
            if (anrMessage.isNotEmpty()) {
                val otherInfoObj = JSONObject(map["other_info"] ?: "")
                otherInfoObj.put(KEY_ANR_MSG, anrMessage)
                map["other_info"] = otherInfoObj.toString()
                AppCIALog.d1("MtCrashCollector", "tryUpdateAnrMessage:$anrMessage")
                return true
            }
            return false
        }

        private const val ANR_MSG_TIME_OUT = 21000L
    }
}
