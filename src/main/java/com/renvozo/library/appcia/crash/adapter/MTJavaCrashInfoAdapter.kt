/*
 * Extends the base crash map with Java-crash fields: the crashing thread's stack as a JSON object
 * keyed by thread name, a summary, the other threads' stacks, and an other_info JSON of activity,
 * page, thread, descriptor and maps data. The summary decides whether the report is typed
 * "javaOOM" or "java". That type is written both to the crashType property and to the crash_type
 * entry. isForbidByOther suppresses the report for a time window after an ANR.
 */
package com.renvozo.library.appcia.crash.adapter

import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.bean.MtOccurTime
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.utils.MtCommonUtil
import com.renvozo.library.appcia.crash.utils.MtErrorListManager
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import org.json.JSONObject

open class MTJavaCrashInfoAdapter : BaseCrashInfoAdapter() {

    /**
     * Returns true when any earlier record is an ANR still inside the crashJavaForbidAfterANR
     * window, measured against System.currentTimeMillis; for example, lastOccurTime 10000 with a
     * window of 5000 suppresses the report until the clock passes 15000.
     */
    override fun isForbidByOther(vararg lastCrashTypeTimeArray: MtOccurTime): Boolean {
        lastCrashTypeTimeArray.forEach {
            if (it.crashType == "anr" &&
                    it.lastOccurTime + GlobalParams.crashJavaForbidAfterANR > System.currentTimeMillis()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Uses plain substring checks on the summary text, so any summary that names one of these four
     * error classes counts as OOM, including StackOverflowError.
     */
    fun isOOM(crashSummary: String): Boolean {
        return crashSummary.contains("OutOfMemoryError") ||
                crashSummary.contains("OutOfDirectMemoryError") ||
                crashSummary.contains("CursorWindowAllocationException") ||
                crashSummary.contains("StackOverflowError")
    }

    override fun processDataToFlatMap(): MutableMap<String, String> {
        val eventMap: MutableMap<String, String> = super.processDataToFlatMap()
        //补充崩溃堆栈信息
        val threadStack = JSONObject()
        // The single key is customThreadName and the value is the raw Java stack text, not the
        // parsed form.
        threadStack.put(customThreadName, javaStackTrace)
        eventMap["crash_stack_info"] = threadStack.toString()
        val crashSummary = TombstoneParserUtil.getJavaCrashSummary(javaStackTrace)
        eventMap["crash_summary"] = crashSummary
        eventMap["crash_other_stack_info"] = GsonHelper.toString(TombstoneParserUtil.getOtherThreadsFromJava(otherThread))

        val otherInfo = JSONObject()
        otherInfo.updateOtherInfo("activityHistory", MTActivityMonitor.getActivityHistory())
        otherInfo.updateOtherInfo("fdList", fdList)
        otherInfo.updateOtherInfo("threadInfo", MtCommonUtil.dumpThreadInfo())
        otherInfo.updateOtherInfo("pageHistory", MTActivityMonitor.getPageHistory())
        MtErrorListManager.appendOOMInfo(GlobalParams.enableUploadCrashOomInfo, eventMap)

        // Set before the maps dump and memory info are added; the same value then goes to
        // crash_type.
        val crashType = if (isOOM(crashSummary)) "javaOOM" else "java"
        this.crashType = crashType
        otherInfo.updateOtherInfo("maps", MtCommonUtil.dumpMaps())
        eventMap["memoryInfo"] = GsonHelper.toString(getMemoryInfo_2())
        eventMap["other_info"] = otherInfo.toString()
        eventMap["crash_type"] = crashType
        return eventMap
    }
}
