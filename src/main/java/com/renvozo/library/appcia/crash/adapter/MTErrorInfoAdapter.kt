/*
 * Turns a key/value error record into the flat string map reported as an "error" event.
 * setDataSource stores the record. processDataToFlatMap then runs parseInfo to fill the lateinit
 * fields before any of them, or customThreadName, is read. The result merges the parsed values
 * with process-wide data such as the current activity, the custom log, the variant id and the map
 * given through updateOtherParams, with object values serialized to strings by GsonHelper.
 */
package com.renvozo.library.appcia.crash.adapter

import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.base.IDataProcessAdapter
import com.renvozo.library.appcia.crash.bean.MtOccurTime
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.core.MTErrorHandler
import com.renvozo.library.appcia.crash.utils.MtErrorListManager
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import java.util.HashMap
import java.util.UUID

class MTErrorInfoAdapter : IDataProcessAdapter<Map<String, String>> {
    /**
     * Created once per adapter, so getLogID and the log_id entry of every map this instance builds
     * carry the same id.
     */
    private val uuidLogId = UUID.randomUUID()

    /**
     * Only parseInfo assigns these fields; reading any of them before processDataToFlatMap has
     * called it throws UninitializedPropertyAccessException.
     */
    private lateinit var foreground: String
    private lateinit var appStartTime: String
    private lateinit var crashTime: String
    private lateinit var javaStackTrace: String
    private lateinit var logcat: String
    private lateinit var memoryInfo: String
    private lateinit var threadName: String
    private lateinit var threadId: String
    private lateinit var errorSource: String

    private var mSourceData: Map<String, String>? = null
    /**
     * Starts empty and is replaced, not merged, by updateOtherParams; processDataToFlatMap
     * serializes it into other_params.
     */
    private var mOtherParams: Map<String, String> = HashMap(1)

    override fun setLogPath(logPath: String) {
    }

    override fun setDataSource(data: Map<String, String>) {
        mSourceData = data
    }

    override fun isCollectFailure(): Boolean {
        return false
    }

    override fun updateOtherParams(otherParams: Map<String, String>) {
        this.mOtherParams = otherParams
    }

    override fun isForbidByOther(vararg lastCrashTypeTimeArray: MtOccurTime): Boolean {
        return super<IDataProcessAdapter>.isForbidByOther(*lastCrashTypeTimeArray)
    }

    override fun getFinalCrashType(): String {
        return "error"
    }

    override fun getLogID(): UUID {
        return uuidLogId
    }

    private fun parseInfo(dataSource: Map<String, String>) {
        foreground = TombstoneParserUtil.parseInfo("foreground", dataSource)
        appStartTime = TombstoneParserUtil.parseInfo("Start time", dataSource)
        crashTime = TombstoneParserUtil.parseInfo("Crash time", dataSource)

        javaStackTrace = TombstoneParserUtil.parseInfo("java stacktrace", dataSource)
        logcat = TombstoneParserUtil.parseInfo("logcat", dataSource)
        memoryInfo = TombstoneParserUtil.parseInfo("memory info", dataSource)
        threadName = TombstoneParserUtil.parseInfo("tname", dataSource)
        threadId = TombstoneParserUtil.parseInfo("tid", dataSource)
        // Read straight from the map rather than through TombstoneParserUtil, and falls back to
        // "0" when the key is absent.
        errorSource = dataSource[MTErrorHandler.keyErrorSource] ?: "0"
    }

    /**
     * Formats the thread as its name followed by its id in brackets, so threadName "main" and
     * threadId "1234" give "main(1234)"; it can only be read after parseInfo.
     */
    private val customThreadName: String
        get() = StringBuilder()
                .append(threadName)
                .append('(')
                .append(threadId)
                .append(')')
                .toString()

    override fun processDataToFlatMap(): Map<String, String> {
        // With no data source, nothing is parsed and an empty map is returned, so the lateinit
        // fields stay unset.
        val dataSource = mSourceData ?: return HashMap(0)
        parseInfo(dataSource)
        val eventMap: MutableMap<String, String> = HashMap(16)
        eventMap["error_ground"] = TombstoneParserUtil.getAppGround(foreground)
        eventMap["error_appstart_time"] = TombstoneParserUtil.deFormatTime(appStartTime)
        eventMap["cia_version"] = "5.6.0"
        // The parsed logcat text comes first, followed by the log that TombstoneParserUtil
        // assembles.
        eventMap["error_log"] = logcat + TombstoneParserUtil.assembleCustomLog()
        eventMap["variant_id"] = TombstoneParserUtil.getVariantId()
        eventMap["error_time"] = TombstoneParserUtil.deFormatTime(crashTime)

        eventMap["error_memory"] = GsonHelper.toString(TombstoneParserUtil.getMemoryInfo(memoryInfo))
        eventMap["other_params"] = GsonHelper.toString(mOtherParams)

        eventMap["error_summary"] =
                TombstoneParserUtil.getJavaCrashSummary(javaStackTrace)
        eventMap["error_stack_info"] = GsonHelper.toString(
                TombstoneParserUtil.getJavaStackTrace(
                        javaStackTrace, customThreadName
                )
        )
        eventMap["error_source"] = errorSource
        eventMap["log_id"] = uuidLogId.toString()
        eventMap["activity"] = MTActivityMonitor.getCurrentActivityName()
        eventMap["determine_source"] = "SDK"
        // Runs after all fixed keys are in place and receives the map itself together with the
        // custom-OOM upload flag.
        MtErrorListManager.appendOOMInfo(GlobalParams.enableUploadCustomOomInfo, eventMap)
        return eventMap
    }


}
