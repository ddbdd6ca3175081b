/*
 * Builds the crash map for a Java out-of-memory crash, always typed "javaOOM", on top of the base
 * crash map. When preInfo is given, the log, memory info, custom params, activity, page and
 * history fields come from that pre-captured MtMPCommonPreBean rather than from the current
 * process state. Without preInfo, only the stack, summary, other-thread and descriptor data are
 * added. isForbidByOther applies the same post-ANR suppression window as the Java crash adapter.
 */
package com.renvozo.library.appcia.crash.adapter

import android.os.Parcelable
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.bean.MtMPCommonPreBean
import com.renvozo.library.appcia.crash.bean.MtOccurTime
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.core.MTCacheLog
import com.renvozo.library.appcia.crash.utils.MtCommonUtil
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import org.json.JSONObject

class MTMultiProcessJavaOOMInfoAdapter(private var preInfo: Parcelable?) : BaseCrashInfoAdapter() {

    /**
     * True when any earlier ANR record's lastOccurTime plus crashJavaForbidAfterANR is still later
     * than the current millisecond clock.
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
     * Puts the parsed logcat text in front of the custom log assembled from the given cached log.
     */
    private fun crashLog(cacheLog: String): String {
        return logcat + TombstoneParserUtil.assembleCustomLog(cacheLog)
    }

    override fun getFinalCrashType(): String {
        return "javaOOM"
    }

    override fun processDataToFlatMap(): MutableMap<String, String> {
        val eventMap: MutableMap<String, String> = super.processDataToFlatMap()
        //补充崩溃堆栈信息
        eventMap["crash_stack_info"] = GsonHelper.toString(
            TombstoneParserUtil.getJavaStackTrace(javaStackTrace, customThreadName)
        )
        eventMap["crash_summary"] =
            TombstoneParserUtil.getJavaCrashSummary(javaStackTrace)
        eventMap["crash_other_stack_info"] = GsonHelper.toString(TombstoneParserUtil.getOtherThreadsFromJava(otherThread))
        eventMap["crash_type"] = "javaOOM"

        val otherInfo = JSONObject()
        otherInfo.updateOtherInfo("fdList", fdList)
        if (preInfo != null){
            // A non-null preInfo must be an MtMPCommonPreBean; any other Parcelable makes this
            // cast throw ClassCastException.
            val info = (preInfo as MtMPCommonPreBean)
            eventMap["crash_log"] = crashLog(MTCacheLog.getAllLog(info.cacheLogInMemory))
            eventMap["memoryInfo"] = GsonHelper.toString(info.memoryInfo)
            eventMap["hprofInfo"] = ""
            eventMap["other_params"] = GsonHelper.toString(info.customParams)
            eventMap["activity"] = info.currentActivity
            eventMap["memory_flag"] = info.isOpenMemoryMonitor.toString()
            eventMap["page"] = info.currentPage
            eventMap["ext_col"] = info.extCol ?: ""
            // oom_info is written only when the bean holds a non-empty value; otherwise the key
            // stays as the base map left it.
            if (info.oomInfo != "") eventMap["oom_info"] = info.oomInfo

            otherInfo.updateOtherInfo("activityHistory", info.activityHistory)
            otherInfo.updateOtherInfo("threadInfo", info.threadInfo)
            otherInfo.updateOtherInfo("pageHistory", info.pageHistory)
            // The maps dump is taken from the current process at report time, unlike the histories
            // above, which come from the bean.
            otherInfo.updateOtherInfo("maps", MtCommonUtil.dumpMaps())
        }
        eventMap["other_info"] = otherInfo.toString()
        return eventMap
    }

}
