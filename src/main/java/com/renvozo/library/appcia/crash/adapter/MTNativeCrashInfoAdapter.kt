/*
 * Extends the base crash map with native-crash data. This includes a build id, a native stack
 * built from the Java stack, backtrace and thread name, a summary from signal, code and fault
 * address, and an other_info JSON with registers and histories. The crash is retyped "nativeOOM"
 * either by the live memory check in isOOM or by a recent business memory error; the maps dump is
 * added to other_info only when neither applies. resolvedBuildId passes the tombstone's build id
 * and a lazy provider of the cached runtime-profile payload to RuntimeProfileBuildId.resolve.
 */
package com.renvozo.library.appcia.crash.adapter

import com.lingwen.memory.utils.MtMemoryUtil
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.runtime.RuntimeProfileAbi
import com.renvozo.library.appcia.crash.runtime.RuntimeProfileBuildId
import com.renvozo.library.appcia.crash.runtime.RuntimeProfileCache
import com.renvozo.library.appcia.crash.utils.CIAAppUtil
import com.renvozo.library.appcia.crash.utils.MtCommonUtil
import com.renvozo.library.appcia.crash.utils.MtErrorListManager
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import org.json.JSONObject

open class MTNativeCrashInfoAdapter : BaseCrashInfoAdapter() {

    private fun isBusinessOOM(crashTime: String): Boolean {
        return MtErrorListManager.hasMemoryErrorInRecent(crashTime)
    }

    /**
     * Returns false when no application or memory info is available. For example, with a threshold
     * of 200 MB, availMem must be at most 300 MB, and total PSS must also exceed 1073741824 bytes.
     */
    private fun isOOM(): Boolean {
        val context = GlobalParams.application ?: return false
        val am = MtMemoryUtil.getAmMemoryInfo(context) ?: return false
        val apkSize = MtMemoryUtil.getTotalPssOnceInByte()
        // 可用内存接近低内存阈值且 PSS 超过 1GB
        return am.availMem <= am.threshold * 1.5 && apkSize > 1073741824L
    }

    override fun processDataToFlatMap(): MutableMap<String, String> {
        val eventMap: MutableMap<String, String> = super.processDataToFlatMap()
        eventMap["build_id"] = resolvedBuildId()
        //补充崩溃堆栈信息
        eventMap["crash_stack_info"] = GsonHelper.toString(
            TombstoneParserUtil.getNativeStackTrace(
                javaStackTrace, backTrace, customThreadName
            )
        )
        eventMap["crash_summary"] =
            TombstoneParserUtil.getNativeCrashSummary(signal, code, faultAddr)
        eventMap["crash_other_stack_info"] = GsonHelper.toString(TombstoneParserUtil.getOtherThreadsFromNative(otherThread))

        val otherInfo = JSONObject()
        otherInfo.updateOtherInfo("activityHistory", MTActivityMonitor.getActivityHistory())
        otherInfo.updateOtherInfo("fdList", fdList)
        otherInfo.updateOtherInfo("threadInfo", MtCommonUtil.dumpThreadInfo())
        otherInfo.updateOtherInfo("registers", mRegisters)
        otherInfo.updateOtherInfo("pageHistory", MTActivityMonitor.getPageHistory())
        if (gwpReport.isNotBlank()) {
            otherInfo.updateOtherInfo("gwpReport", gwpReport)
        }
        MtErrorListManager.appendOOMInfo(GlobalParams.enableUploadCrashOomInfo, eventMap)
        // The live memory check is tried first. Only the business-error path sets determine_source
        // to "Business", and only a non-OOM crash gets the maps dump.
        if (isOOM()) {
            crashType = "nativeOOM"
        } else if (isBusinessOOM(crashTime)) {
            crashType = "nativeOOM"
            eventMap["determine_source"] = "Business"
        } else {
            otherInfo.updateOtherInfo("maps", MtCommonUtil.dumpMaps())
        }
        // Written after the OOM decision so that crash_type reflects it; when neither check
        // matches, crashType keeps whatever value the base class holds.
        eventMap["memoryInfo"] = GsonHelper.toString(getMemoryInfo_2())
        eventMap["other_info"] = otherInfo.toString()
        eventMap["crash_type"] = crashType
        return eventMap
    }

    fun resolvedBuildId(): String {
        val application = GlobalParams.application
        return RuntimeProfileBuildId.resolve(
            tombstoneBuildId = buildId,
            cachedBuildIdProvider = {
                if (application == null) {
                    ""
                } else {
                    RuntimeProfileCache.readUploadPayload(
                        context = application,
                        versionCode = CIAAppUtil.getVersionCode(application),
                        abi = RuntimeProfileAbi.current(),
                    )
                }
            },
        )
    }
}
