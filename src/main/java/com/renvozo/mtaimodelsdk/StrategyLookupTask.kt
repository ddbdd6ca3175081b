/*
 * Decides between reporting a missing strategy and loading the model, based on the reason captured
 * by StrategyLookupCallback.
 */
package com.renvozo.mtaimodelsdk

import com.renvozo.mtaimodelsdk.model.MTAIEffectResult

// 查找失败时直接回调原因，否则加载模型
class StrategyLookupTask(
    val owner: StrategyLookupCallback,
    val reason: String?
) : Runnable {
    override fun run() {
        val callback = owner.callback
        val key = owner.key
        val reason = this.reason

        // For example, a reason of "timeout" builds a result message and skips loading; a null or
        // empty reason goes on to loadModel.
        if (!reason.isNullOrEmpty()) {
            val result = MTAIEffectResult().apply {
                msg = "效果名称：" + key + "找不到策略数据，原因为：" + reason
            }
            // The failure still arrives through onSuccess, with only msg set; a null callback
            // drops it.
            callback?.onSuccess(result)
            return
        }

        MTAIModelKit.loadModel(owner.kit, key, callback, owner.priority)
    }
}
