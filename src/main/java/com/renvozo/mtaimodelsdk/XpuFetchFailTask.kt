/*
 * Failure path of the xpu list request. It logs the error, then resets xpu state, setting the
 * priority to PRELOAD and the status to 0. It passes the same message to every pending callback
 * and empties the list.
 */
package com.renvozo.mtaimodelsdk

import app.callback2.LoginResultCallback
import com.renvozo.mtaimodelsdk.model.manager.PriorityDownloadScheduler
import com.renvozo.mtaimodelsdk.utils.DebugUtil

// 处理 XPU 列表请求失败
class XpuFetchFailTask(
    val owner: XpuListCallback,
    val error: String?
) : Runnable {
    override fun run() {
        val userVisibleInfo = "xpu: fetchXPUList 请求失败:$error"
        DebugUtil.getInstance().e(userVisibleInfo)

        // 失败后重置 xpu 状态
        MTAIModelKit.resetXpu(owner.kit)
        MTAIModelKit.setPriority(owner.kit, PriorityDownloadScheduler.Priority.PRELOAD)
        MTAIModelKit.setXpuStatus(owner.kit, 0)

        // 通知所有等待中的回调后清空
        for (i in MTAIModelKit.getPendingCallbacks(owner.kit).indices) {
            val callback = MTAIModelKit.getPendingCallbacks(owner.kit)[i] as LoginResultCallback
            callback.onResult(userVisibleInfo)
        }
        MTAIModelKit.getPendingCallbacks(owner.kit).clear()
    }
}
