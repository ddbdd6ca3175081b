/*
 * Hands the lookup reason to a StrategyLookupTask on the kit's executor, so that reporting the
 * failure or loading the model runs there and not inside onResult.
 */
package com.renvozo.mtaimodelsdk

import app.callback2.LoginResultCallback
import app.callback2.SuccessCallback
import com.renvozo.mtaimodelsdk.model.manager.PriorityDownloadScheduler

// 策略信息查找回调
class StrategyLookupCallback(
    val kit: MTAIModelKit,
    val key: String,
    val callback: SuccessCallback?,
    val priority: PriorityDownloadScheduler.Priority?
) : LoginResultCallback {
    override fun onResult(reason: String?) {
        MTAIModelKit.getExecutor(kit).submit(StrategyLookupTask(this, reason))
    }
}
