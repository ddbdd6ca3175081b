/*
 * Turns a stored Java crash record that was not yet reported into a flat string map for
 * re-reporting. processDataToFlatMap takes mSourceData, runs parseInfo on it, then reads the
 * inherited fields and writes them into the map, reshaped through TombstoneParserUtil and
 * GsonHelper. The raw log is attached only when tomb upload in re-reports is enabled and no Java
 * stack trace was parsed. For that to work, setLogPath must be called before processDataToFlatMap,
 * because readTombstone reads from mLogPath.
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

internal class MtUnReportJavaCrashAdapter : MTJavaCrashInfoAdapter() {
    /**
     * Set only through setLogPath and read only by readTombstone.
     */
    private var mLogPath = ""

    // Reads up to 300K chars of the log file, or "" on failure
    private fun readTombstone(): String {
        return safelyAction({
            FileUtils.isFileExist(mLogPath)
            StringBuilder().apply {
                // 300 * 1024 = 307,200 chars, filled by a single read call, so any content past
                // that length is dropped.
                val charArray = CharArray(300 * 1024)
                // use closes the reader even if read throws.
                val size = BufferedReader(FileReader(mLogPath)).use { it.read(charArray, 0, charArray.size) }
                // read returns -1 for an empty file, and append needs a non-negative length, so
                // that case appends nothing.
                if (size >= 0) {
                    append(charArray, 0, size)
                } else {
                    append("")
                }
            }
        }, "").toString()
    }

    override fun isCollectFailure(): Boolean {
        // A Java record counts as a failed collection only when its stack trace is null or empty.
        return javaStackTrace.isNullOrEmpty()
    }

    override fun processDataToFlatMap(): MutableMap<String, String> {

        // With no source data, an empty map is returned and parseInfo never runs.
        val dataMap = mSourceData ?: return HashMap(0)

        // Runs before any inherited field is read below, so the map is built from the values left
        // after parsing.
        parseInfo(dataMap)

        return HashMap<String, String>(32).apply {
            put("crash_ground", TombstoneParserUtil.getAppGround(foreground))
            put("crash_asps", appStartProcessState)
            put("crash_appstart_time", TombstoneParserUtil.deFormatTime(appStartTime))
            put("cia_version", "5.6.0")
            put("crash_log", logcat)

            // project_build is left out when blank, while variant_id is always present and falls
            // back to TombstoneParserUtil when blank.
            if (projectBuild.isNotBlank()) {
                put("project_build", projectBuild)
            }
            if (variantId.isNotBlank()) {
                put("variant_id", variantId)
            } else {
                put("variant_id", TombstoneParserUtil.getVariantId())
            }

            val crashTimeLong = TombstoneParserUtil.deFormatTimeLong(crashTime)
            // If parsing returned null, this stores the text "null".
            put("crash_time", crashTimeLong.toString())
            put("crash_memory", GsonHelper.toString(TombstoneParserUtil.getMemoryInfo(memoryInfo)))
            put("log_id", uuidLogId.toString())
            val crashStackInfo = JSONObject()
            // The stack trace is stored under the crashing thread's name as a one-entry JSON
            // object.
            crashStackInfo.put(customThreadName, javaStackTrace)
            put("crash_stack_info", crashStackInfo.toString())
            val crashSummary = TombstoneParserUtil.getJavaCrashSummary(javaStackTrace)
            put("crash_summary", crashSummary)
            put("crash_other_stack_info", GsonHelper.toString(TombstoneParserUtil.getOtherThreadsFromJava(otherThread)))
            put("is_rereport", "1")
            put("project_version", mAppVersion)
            val other = JSONObject()
            // The raw log stands in for a missing stack trace, so it is attached only when
            // isCollectFailure is true.
            if (GlobalParams.enableUploadTombInReReport && isCollectFailure()) {
                other.updateOtherInfo("tomb", readTombstone())
            }
            put("other_info", other.toString())
            // memory_flag is added only when the crash time parsed and PreStorageMgr accepts it as
            // a valid event time.
            if (crashTimeLong != null && PreStorageMgr.isValidEventTime(crashTimeLong)) {
                put("memory_flag", PreStorageMgr.getStr("m_d"))
            }
            // Unlike the native adapter, the type is derived here from the summary, and it is
            // written back to the inherited crashType field.
            crashType = if (isOOM(crashSummary)) "javaOOM" else "java"
            put("crash_type", crashType)
            put("determine_source", "SDK")
            put("pid", pid)
            // Runs last, after every fixed key has been set.
            setCustomParamsFromFile(dataMap, this)
        }
    }

    override fun setLogPath(logPath: String) {
        mLogPath = logPath
    }
}
