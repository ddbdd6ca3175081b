/*
 * Turns a stored native crash record that was not yet reported into a flat string map for
 * re-reporting. processDataToFlatMap runs parseInfo on mSourceData and then fills the map from the
 * inherited fields. Some fields are combined on the way: signal, code and fault address make the
 * summary, and the Java stack, native backtrace and thread name make the stack info. The
 * other_info JSON always carries registers; it carries a GWP report when one exists and the raw
 * log when collection failed and upload is enabled. setLogPath must be called first for that log
 * to be readable.
 */
package com.renvozo.library.appcia.crash.adapter

import com.renvozo.library.appcia.base.collect.PreStorageMgr
import com.renvozo.library.appcia.base.utils.FileUtils
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.base.utils.safelyAction
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil

import java.io.BufferedReader
import java.io.FileReader
import java.util.HashMap

import org.json.JSONObject

internal class MtUnReportNativeCrashAdapter : MTNativeCrashInfoAdapter() {
    /**
     * Set only through setLogPath and consumed by readTombstone.
     */
    private var mLogPath = ""

    // Reads up to 300K chars of the log file, or "" on failure
    private fun readTombstone(): String {
        return safelyAction({
            FileUtils.isFileExist(mLogPath)
            StringBuilder().apply {
                // 300 * 1024 = 307,200 chars from one read call; anything longer is cut off.
                val charArray = CharArray(300 * 1024)
                val size = BufferedReader(FileReader(mLogPath)).use { it.read(charArray, 0, charArray.size) }
                if (size >= 0) {
                    append(charArray, 0, size)
                } else {
                    // read gives -1 on an empty file, so zero chars are appended.
                    append(charArray, 0, 0)
                }
            }
        }, "").toString()
    }

    override fun isCollectFailure(): Boolean {
        // A native record counts as failed if any one of signal, code or backtrace is empty; for
        // example, a record with a backtrace but no signal counts as failed.
        return (signal.isEmpty() || code.isEmpty() || backTrace.isEmpty())
    }

    override fun processDataToFlatMap(): MutableMap<String, String> {
        // With no source data, an empty map is returned before parsing.
        val dataMap = mSourceData ?: return HashMap(0)
        // Must run before the inherited fields below are read.
        parseInfo(dataMap)

        return HashMap<String, String>(32).apply {
            // crash_type is copied as parsed, not derived from the summary as the Java adapter
            // does.
            put("crash_type", crashType)
            put("crash_ground", TombstoneParserUtil.getAppGround(foreground))
            put("crash_asps", appStartProcessState)
            put("crash_appstart_time", TombstoneParserUtil.deFormatTime(appStartTime))
            put("cia_version", "5.6.0")
            put("crash_log", logcat)

            // Blank project_build is omitted; variant_id always gets a value.
            if (projectBuild.isNotBlank()) {
                put("project_build", projectBuild)
            }
            if (variantId.isNotBlank()) {
                put("variant_id", variantId)
            } else {
                put("variant_id", TombstoneParserUtil.getVariantId())
            }
            val crashTimeLong = TombstoneParserUtil.deFormatTimeLong(crashTime)
            // A null parse result becomes the text "null".
            put("crash_time", crashTimeLong.toString())
            put("crash_memory", GsonHelper.toString(TombstoneParserUtil.getMemoryInfo(memoryInfo)))
            put("log_id", uuidLogId.toString())
            put("build_id", resolvedBuildId())
            // Java stack, native backtrace and thread name are merged into one JSON value.
            put("crash_stack_info", GsonHelper.toString(TombstoneParserUtil.getNativeStackTrace(javaStackTrace, backTrace, customThreadName)))
            put("crash_summary", TombstoneParserUtil.getNativeCrashSummary(signal, code, faultAddr))
            put("crash_other_stack_info", GsonHelper.toString(TombstoneParserUtil.getOtherThreadsFromNative(otherThread)))
            put("is_rereport", "1")
            put("project_version", mAppVersion)
            val other = JSONObject()
            // The raw log is added only when re-report upload is enabled and signal, code or
            // backtrace is missing.
            if (GlobalParams.enableUploadTombInReReport && isCollectFailure()) {
                other.updateOtherInfo("tomb", readTombstone())
            }
            // Registers are added unconditionally.
            other.updateOtherInfo("registers", mRegisters)
            // gwpReport is skipped when blank.
            if (gwpReport.isNotBlank()) {
                other.updateOtherInfo("gwpReport", gwpReport)
            }
            put("other_info", other.toString())
            // memory_flag requires a parsed crash time that PreStorageMgr accepts.
            if (crashTimeLong != null && PreStorageMgr.isValidEventTime(crashTimeLong)) {
                put("memory_flag", PreStorageMgr.getStr("m_d"))
            }
            put("determine_source", "SDK")
            put("pid", pid)
            // Custom params are applied after all fixed keys.
            setCustomParamsFromFile(dataMap, this)
        }
    }

    override fun setLogPath(logPath: String) {
        mLogPath = logPath
    }
}
