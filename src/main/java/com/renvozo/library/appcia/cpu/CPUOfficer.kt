/*
 * Decides at init whether CPU monitoring runs and, if so, starts a CPUStatsRecorder whose callback
 * turns each sample into a tracked event. onInit checks the switch, resolves each setting through
 * the control state, rolls a sampling chance, then sends an init event and starts the recorder.
 * All state is written only inside onInit, so isOpenCPUMonitor stays false until a sampled onInit
 * has run.
 */
package com.renvozo.library.appcia.cpu

import android.content.Context
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.report.BaseReport
import com.renvozo.library.appcia.base.service.ICPUService
import com.renvozo.library.appcia.base.unique.UniqueId
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.base.utils.MtTrackUtil
import org.json.JSONObject

class CPUOfficer(cpuInitConfig: CPUInitConfig) : BaseReport<CPUInitConfig>(cpuInitConfig), ICPUService {

    private var isSampled = false
    /**
     * Set to true only when sampling passes; isOpenCPUMonitor returns it.
     */
    private var isOpenCPUMonitorFlag=false

    /**
     * Stays null unless a sampled onInit creates it.
     */
    private var cpuStatsRecorder: CPUStatsRecorder? = null

    override fun onInit(context: Context, controlState: MTControlState) {
        // With the switch off, nothing below runs and both flags keep their false values.
        if (controlState.cpuSW(config.cpuSw)) {
            // The control state gets the config value, but a null result falls back to the
            // companion default, not the config value: if config.cpuUsedThread is 30 and the
            // control state returns null, 50 is used.
            val cpuUsedThreadInit: Int = controlState.cpuUsedThread(config.cpuUsedThread) ?: CPUInitConfig.INIT_CPU_USED_THREAD
            val cpuUsedProcessInit: Int = controlState.cpuUsedProcess(config.cpuUsedProcess) ?: CPUInitConfig.INIT_CPU_USED_PROCESS
            val cpuTopThreadInit: Int = controlState.cpuTopThread(config.cpuTopThread) ?: CPUInitConfig.INIT_CPU_TOP_THREAD
            val cpuStackSwInit: Int = controlState.cpuStackSw(config.cpuStackSw) ?: CPUInitConfig.INIT_CPU_STACK_SW
            val cpuSampThreshold: Int = controlState.cpuSampThreshold(config.cpuSampThreshold) ?: CPUInitConfig.INIT_CPU_SAMP_THRESHOLD
            val info="cfg: thread=${cpuUsedThreadInit}," +
                    " proc=${cpuUsedProcessInit}," +
                    " top=${cpuTopThreadInit}," +
                    " stack=${cpuStackSwInit}," +
                    " samp=${cpuSampThreshold}"
            AppCIALog.d1("CPUConfig", info)

            // The sampling roll happens once per onInit call, not once per sample.
            isSampled = shouldSample(cpuSampThreshold)
            if (isSampled) {
                // The init event is passed as a block to preInitActionToDF instead of being
                // tracked here directly.
                MtTrackUtil.preInitActionToDF {
                    MTTrackEventHelper.trackEvent(2, 1, "appcia_mtcpu_init", 103)
                    AppCIALog.d1(TAG, "mtcpu init evt sent")
                }
                isOpenCPUMonitorFlag=true
                cpuStatsRecorder = CPUStatsRecorder(
                    context, cpuUsedProcessInit, cpuUsedThreadInit,
                    cpuTopThreadInit, cpuStackSwInit
                ) { cpuTotalUsed, time, cpuStackInfo, otherStackInfo ->
                    val params = arrayOfNulls<EventParam.Param>(6)
                    // The activity name and the unique id are read again for each sample, when the
                    // callback fires.
                    val controller = MTActivityMonitor.getCurrentActivityName()
                    val errorUniqueId = UniqueId.get()
                    val printMsg = "CPU sample | time=" + time + " | " +
                            "err_uid=" + errorUniqueId + " | " +
                            "ctrl=" + controller + " | " +
                            "cpu_used=" + cpuTotalUsed + " | " +
                            "stack=" + cpuStackInfo + " | " +
                            "other_stk=" + otherStackInfo
                    AppCIALog.d1(TAG, printMsg)
                    params[0] = EventParam.Param("time", time.toString())
                    params[1] = EventParam.Param(
                        "error_unique_id",
                        errorUniqueId
                    )
                    params[2] = EventParam.Param("controller", controller)
                    params[3] = EventParam.Param(
                        "cpu_total_used",
                        cpuTotalUsed.toString()
                    )
                    params[4] = EventParam.Param(
                        "cpu_stack_info",
                        cpuStackInfo
                    )
                    params[5] = EventParam.Param(
                        "other_stack_info",
                        otherStackInfo.toString()
                    )
                    // requireNoNulls throws if any of the six slots was left unset, so a new field
                    // needs a larger array as well as a new assignment.
                    MTTrackEventHelper.trackEvent(
                        2,
                        1,
                        "appcia_cpuused_info",
                        0,
                        *params.requireNoNulls()
                    )
                }
                // The recorder was assigned just above, so it is non-null here.
                cpuStatsRecorder!!.start()
            }

        }
    }

    override fun getName(): String {
        return "CPU"
    }

    override fun isReady() = true

    override fun isOpenCPUMonitor()=isOpenCPUMonitorFlag

    // Samples with a probability of threshold percent.
    private fun shouldSample(threshold: Int): Boolean {
        // random() over 0 until 100 yields 0 to 99: a threshold of 30 is true for 30 of the 100
        // values, 0 or below is never true, and 100 or above is always true.
        return threshold > 0 && (0 until 100).random() < threshold
    }

    companion object {
        private const val TAG = "CPUMonitor"
    }

}
