/*
 * Ignores the result string, null included, and submits a ModelLoadTask to the kit's executor;
 * that task calls loadModel with this callback's key, callback and priority.
 */
package com.renvozo.mtaimodelsdk

import app.callback2.LoginResultCallback
import app.callback2.SuccessCallback
import com.renvozo.mtaimodelsdk.model.manager.PriorityDownloadScheduler

// 收到结果后在线程池中重新加载模型
class ModelLoadCallback(
    val kit: MTAIModelKit,
    val key: String,
    val callback: SuccessCallback?,
    val priority: PriorityDownloadScheduler.Priority?
) : LoginResultCallback {
    override fun onResult(result: String?) {
        MTAIModelKit.getExecutor(kit).submit(ModelLoadTask(this))
    }
}
