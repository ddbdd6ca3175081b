/*
 * Builds the flat map for an ANR that is reported again from a stored record, marked by
 * is_rereport "1", reusing the parsed fields of MTAnrInfoAdapter. processDataToFlatMap parses the
 * record and assembles anr_log from the original start and ANR times, the current activity, a
 * process summary and logcat. It also splits the parsed thread dump into the main stack and the
 * other stacks. Custom params and extra CPU fields from the record are merged in last.
 */
package com.renvozo.library.appcia.crash.adapter

import android.app.Activity
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.collect.PreStorageMgr
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import org.json.JSONObject
import java.util.HashMap

class MtUnReportAnrInfoAdapter : MTAnrInfoAdapter() {

    companion object {
        private const val TAG = "UnReportAnr"
    }

    private fun anrLog(): String {
        // The activity is read at report time, while the start and ANR times in the log come from
        // the parsed record.
        val curActivity = MTActivityMonitor.currentActivity.get() as Activity?
        val infoLog = (
            "orin_app_start_time:" + appStartTime + ", " +
                    "orin_anr_time:" + anrTime + "\n" +
                    "currentActivity: " + (curActivity?.javaClass?.canonicalName ?: "")
            )
        return TombstoneParserUtil.assembleAnrInfoLog(infoLog) + TombstoneParserUtil.assembleProcessSummary() + logcat
    }

    override fun processDataToFlatMap(): MutableMap<String, String> {
        val dataSource = mSourceData ?: return HashMap(0)
        parseInfo(dataSource)
        val eventMap: MutableMap<String, String> = HashMap(32)
        eventMap["anr_ground"] = TombstoneParserUtil.getAppGround(foreground)
        eventMap["anr_asps"] = appStartProcessState
        eventMap["anr_appstart_time"] = TombstoneParserUtil.deFormatTime(appStartTime)
        eventMap["cia_version"] = "5.6.0"
        eventMap["anr_log"] = anrLog()

        // project_build is set only when non-blank; variant_id falls back to
        // TombstoneParserUtil.getVariantId when the parsed value is blank.
        if (projectBuild.isNotBlank()) {
            eventMap["project_build"] = projectBuild
        }
        if (variantId.isNotBlank()) {
            eventMap["variant_id"] = variantId
        } else {
            eventMap["variant_id"] = TombstoneParserUtil.getVariantId()
        }
        // On the right, anrTime is still the parsed string property; from here on the name means
        // this local value, which may be null.
        val anrTime = TombstoneParserUtil.deFormatTimeLong(anrTime)
        eventMap["anr_time"] = anrTime.toString()
        eventMap["anr_memory"] = GsonHelper.toString(TombstoneParserUtil.getMemoryInfo(memoryInfo))
        val strackTrace = TombstoneParserUtil.getAnrAllStackTrace(otherThread)
        val anrStackTrace =
            TombstoneParserUtil.getAnrStackTrace(strackTrace)
        eventMap["anr_stack_info"] = GsonHelper.toString(anrStackTrace.first)
        eventMap["anr_other_stack_info"] = GsonHelper.toString(anrStackTrace.second)
        eventMap["anr_summary"] = "ANR_EXCEPTION"
        eventMap["log_id"] = uuidLogId.toString()
        eventMap["activity"] = MTActivityMonitor.getCurrentActivityName()
        eventMap["is_rereport"] = "1"
        eventMap["project_version"] = mAppVersion
        // memory_flag is read from pre-storage only when the ANR time exists and PreStorageMgr
        // accepts it as a valid event time.
        anrTime?.let {
            if (PreStorageMgr.isValidEventTime(it)) {
                eventMap["memory_flag"] = PreStorageMgr.getStr("m_d")
            }
        }
        eventMap["pid"] = pid
        eventMap["determine_source"] = "SDK"
        //补充记录文件中的业务自定义参数
        setCustomParamsFromFile(dataSource, eventMap)
        //补充额外字段，包括 cpu_unique_id、cpu_flag
        setExtraParamsFromFile(dataSource, eventMap)
        return eventMap
    }

    /**
     * Missing keys fall back to the org.json defaults, "" for cpu_unique_id and 0 for cpu_flag.
     * Malformed JSON throws before either put, so the map is left unchanged and the error is only
     * logged.
     */
    fun setExtraParamsFromFile(dataSource: Map<String, String>, outMap: MutableMap<String, String>) {
        val json = TombstoneParserUtil.parseInfo("xcrash_extra_str", dataSource)
        if (json.isNullOrEmpty()) return
        try {
            val global = JSONObject(json)
            val uid = global.optString("cpu_unique_id")
            val cpuFlag = global.optInt("cpu_flag")
            outMap["error_unique_id"] = uid
            outMap["cpu_flag"] = cpuFlag.toString()
        } catch (e: Exception) {
            AppCIALog.e1(TAG, "解析 xcrash_extra_str 字段为 JSON 失败", e)
        }
    }
}
