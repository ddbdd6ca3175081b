/*
 * Logs the effect result being handed back to the caller as JSON, built with a new Gson on each
 * run, at DebugUtil's i2 level.
 */
package com.renvozo.mtaimodelsdk

import com.google.gson.Gson
import com.renvozo.mtaimodelsdk.model.MTAIEffectResult
import com.renvozo.mtaimodelsdk.utils.DebugUtil

/**
 *打印回调给用户的策略模型数据
 *
 */
class CallbackDataLogTask(val result: MTAIEffectResult) : Runnable {
    override fun run() {
        DebugUtil.getInstance()
            .i2("回调给用户的策略模型数据:" + Gson().toJson(result))
    }
}
