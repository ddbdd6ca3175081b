/*
 * Receives the outcome of the xpu list request and moves both cases onto the kit's executor.
 * Errors go to XpuFetchFailTask, and successes go to XpuListHandler with the response cast to
 * MTXPUResponse.
 */
package com.renvozo.mtaimodelsdk

import callback.RequestCallback
import com.renvozo.mtaimodelsdk.model.http.MTXPUResponse

// 处理 XPU 列表请求结果
class XpuListCallback(
    val kit: MTAIModelKit,
    val refresh: Boolean
) : RequestCallback {
    override fun onError(error: String?) {
        // 在线程池中处理请求失败
        MTAIModelKit.getExecutor(kit).submit(XpuFetchFailTask(this, error))
    }

    override fun onSuccess(result: Any?) {
        val xpuResponse = result as MTXPUResponse?
        // 在线程池中处理请求结果
        MTAIModelKit.getExecutor(kit).submit(XpuListHandler(this, xpuResponse))
    }
}
