/*
 * Turns a crash record, given as a map of labeled sections, into a flat string map for reporting.
 * A caller passes the raw map to setDataSource and then calls processDataToFlatMap. That method
 * runs parseInfo to fill the lateinit fields from the map, then builds the output by mixing the
 * parsed values with current activity, page, memory and global state. Reading any lateinit field
 * before parseInfo has run throws, and that includes crashType through getFinalCrashType and
 * threadName through customThreadName.
 */
package com.renvozo.library.appcia.crash.adapter

import com.lingwen.memory.utils.MtMemoryUtil
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.base.IDataProcessAdapter
import com.renvozo.library.appcia.crash.bean.MtMemoryRecord
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.utils.MemoryUtil
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil

import java.util.UUID

import org.json.JSONObject

abstract class BaseCrashInfoAdapter : IDataProcessAdapter<Map<String, String>> {

    /**
     * Created once per adapter instance, so getLogID and the "log_id" entry always carry the same
     * value for that instance.
     */
    val uuidLogId: UUID = UUID.randomUUID()

    var pid: String = ""

    lateinit var crashType: String
    lateinit var appStartTime: String
    lateinit var crashTime: String
    lateinit var appStartProcessState: String
    lateinit var javaStackTrace: String
    lateinit var faultAddr: String

    lateinit var foreground: String
    lateinit var logcat: String
    lateinit var memoryInfo: String
    private lateinit var threadName: String
    private lateinit var threadId: String
    lateinit var backTrace: String
    lateinit var code: String
    lateinit var otherThread: String
    lateinit var signal: String
    lateinit var buildId: String
    lateinit var gwpReport: String
    lateinit var fdList: String
    var mRegisters: String? = null
    lateinit var projectBuild: String
    lateinit var variantId: String

    lateinit var mAppVersion: String

    /**
     * Starts empty, so "other_params" is serialized from an empty map unless updateOtherParams was
     * called before processDataToFlatMap.
     */
    private var mOtherParams: Map<String, String> = HashMap(1)

    var mSourceData: Map<String, String>? = null

    override fun getLogID(): UUID {
        return uuidLogId
    }

    override fun getFinalCrashType(): String? {
        return crashType
    }

    override fun setDataSource(data: Map<String, String>) {
        mSourceData = data
    }

    override fun setLogPath(logPath: String) {
    }

    override fun processDataToFlatMap(): MutableMap<String, String> {
        //整合crash的所有数据信息
        val dataMap =
                mSourceData ?: return HashMap(0)
        // Must run before the entries below, because each of them reads lateinit fields that only
        // parseInfo assigns.
        parseInfo(dataMap)
        val crashMap = HashMap<String, String>(32)
        crashMap["crash_type"] = crashType
        crashMap["crash_ground"] = TombstoneParserUtil.getAppGround(foreground)
        crashMap["crash_asps"] = appStartProcessState
        crashMap["crash_appstart_time"] =
                TombstoneParserUtil.deFormatTime(appStartTime)
        crashMap["cia_version"] = "5.6.0"
        crashMap["crash_log"] = crashLog()
        // This comes from TombstoneParserUtil.getVariantId(), not from the variantId field that
        // parseInfo fills.
        crashMap["variant_id"] = TombstoneParserUtil.getVariantId()
        crashMap["crash_time"] = TombstoneParserUtil.deFormatTime(crashTime)
        crashMap["crash_memory"] = GsonHelper.toString(TombstoneParserUtil.getMemoryInfo(memoryInfo))
        crashMap["other_params"] = GsonHelper.toString(mOtherParams)
        crashMap["activity"] = MTActivityMonitor.getCurrentActivityName()
        crashMap["log_id"] = uuidLogId.toString()
        crashMap["project_version"] = mAppVersion
        crashMap["page"] = MTActivityMonitor.currentPage
        crashMap["memory_flag"] = MemoryUtil.getMemoryFlag().toString()
        // Falls back to an empty string when GlobalParams.dataExtCol is null, because the map
        // holds only non-null strings.
        crashMap["ext_col"] = GlobalParams.dataExtCol ?: ""
        crashMap["determine_source"] = "SDK"
        crashMap["jobs"] = MTActivityMonitor.getCurrentJobs()
        return crashMap
    }

    /**
     * Each field is looked up by its section label in the source map through
     * TombstoneParserUtil.parseInfo, so every label here must match the section names the map was
     * built with. Calling it again overwrites all fields from the new map.
     */
    fun parseInfo(map: Map<String, String>) {
        crashType = TombstoneParserUtil.parseInfo("Crash type", map)
        foreground = TombstoneParserUtil.parseInfo("foreground", map)
        appStartProcessState = TombstoneParserUtil.parseInfo("xcrash_asps", map)
        appStartTime = TombstoneParserUtil.parseInfo("Start time", map)
        crashTime = TombstoneParserUtil.parseInfo("Crash time", map)
        javaStackTrace = TombstoneParserUtil.parseInfo("java stacktrace", map)
        otherThread = TombstoneParserUtil.parseInfo("other threads", map)
        logcat = TombstoneParserUtil.parseInfo("logcat", map)
        memoryInfo = TombstoneParserUtil.parseInfo("memory info", map)
        threadName = TombstoneParserUtil.parseInfo("tname", map)
        threadId = TombstoneParserUtil.parseInfo("tid", map)
        backTrace = TombstoneParserUtil.parseInfo("backtrace", map)
        code = TombstoneParserUtil.parseInfo("code", map)
        faultAddr = TombstoneParserUtil.parseInfo("fault addr", map)
        signal = TombstoneParserUtil.parseInfo("signal", map)
        buildId = TombstoneParserUtil.parseInfo("build id", map)
        fdList = TombstoneParserUtil.parseInfo("open files", map)
        mAppVersion = TombstoneParserUtil.parseInfo("App version", map)
        mRegisters = TombstoneParserUtil.parseInfo("registers", map)
        pid = TombstoneParserUtil.parseInfo("pid", map)
        gwpReport = TombstoneParserUtil.parseInfo("gwp report", map)
        projectBuild = TombstoneParserUtil.parseInfo("project build", map)
        variantId = TombstoneParserUtil.parseInfo("variant id", map)
    }

    override fun updateOtherParams(otherParams: Map<String, String>) {
        mOtherParams = otherParams
    }

    override fun isCollectFailure(): Boolean {
        return false
    }

    /**
     * Custom log text from TombstoneParserUtil.assembleCustomLog is appended directly after the
     * parsed logcat section, with no separator added here.
     */
    private fun crashLog(): String {
        val logcat = logcat
        return logcat + TombstoneParserUtil.assembleCustomLog()
    }

    /**
     * Only overwrites "other_params" in outMap when the "xcrash_c_str" section is non-empty.
     * Otherwise any existing value is kept, such as the one serialized from mOtherParams.
     */
    fun setCustomParamsFromFile(dataSource: Map<String, String>, outMap: MutableMap<String, String>) {
        val cParams = TombstoneParserUtil.parseInfo("xcrash_c_str", dataSource)
        if (!cParams.isNullOrEmpty()) {
            outMap["other_params"] = cParams
        }
    }

    /**
     * Takes one snapshot from getLWMemoryInfo and copies its PSS, graphics and code-size figures
     * into a new record. Java heap and VM size come from separate MtMemoryUtil calls.
     * java_heap_rate is computed from the java_heap value assigned just above, so that assignment
     * has to come first.
     */
    fun getMemoryInfo_2(): MtMemoryRecord {
        return MtMemoryUtil.getLWMemoryInfo().run {
            MtMemoryRecord().also {
                it.java_heap = MtMemoryUtil.getJavaHeap()
                it.dalvik_pss = dalvikPss
                it.graphics = graphics
                it.code_size = codeSize
                it.native_pss = nativePss
                it.total_pss = totalPss
                it.vm_size = MtMemoryUtil.getVmSize()
                it.java_heap_rate = MtMemoryUtil.getJavaHeapRate(it.java_heap)
            }
        }
    }

    /**
     * Formats as name(id), for example threadName "main" and threadId "1234" give "main(1234)". It
     * throws if parseInfo has not run yet.
     */
    val customThreadName: String get() = "$threadName($threadId)"

    /**
     * Skips null or empty values, so the JSON object gets no key for missing sections instead of
     * an empty entry.
     */
    fun JSONObject.updateOtherInfo(key: String, value: String?) {
        if (value.isNullOrEmpty()) return
        put(key, value)
    }

    companion object {
        const val KEY_TOMBSTONE = "tomb"
        const val KEY_MAPS = "maps"
        const val KEY_PAGE_HISTORY = "pageHistory"
        const val KEY_ACTIVITY_HISTORY = "activityHistory"
        const val KEY_THREAD_INFO = "threadInfo"
        const val KEY_FD_List = "fdList"
        const val KEY_GWP_REPORT = "gwpReport"
        const val KEY_REGISTERS = "registers"
    }
}
