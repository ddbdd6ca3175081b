/*
 * Completion side of PrepareTask. It takes the readiness flag from isModelReady for the key, not
 * from the delivered result, and stores it in results[0]. It logs success or failure, then opens
 * the ConditionVariable so that a thread blocked on done can read results[0].
 */
package com.renvozo.mtaimodelsdk

import app.callback2.SuccessCallback
import com.renvozo.mtaimodelsdk.model.MTAIEffectResult
import com.renvozo.mtaimodelsdk.utils.DebugUtil

// 请求回调逻辑
class PrepareResultCallback(
    val owner: PrepareTask
) : SuccessCallback {
    override fun onSuccess(o: Any?) {
        val result = o as MTAIEffectResult?
        val kit = owner.kit
        val results = owner.results
        val key = owner.key
        val done = owner.done
        // 设置结果
        results[0] = MTAIModelKit.isModelReady(kit, key)

        // 日志判断
        if (results[0]) {
            DebugUtil.getInstance().i(key + "获取成功")
        } else {
            DebugUtil.getInstance().e(key + "获取失败")
        }

        // 唤醒等待的线程
        done.open()
    }
}
