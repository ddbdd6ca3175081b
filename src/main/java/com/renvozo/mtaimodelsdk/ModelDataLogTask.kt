/*
 * Logs one local strategy model item as JSON at DebugUtil's i2 level, using a new Gson on each
 * run.
 */
package com.renvozo.mtaimodelsdk

import com.google.gson.Gson
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultItem
import com.renvozo.mtaimodelsdk.utils.DebugUtil

/**
 * 打印本地策略模型数据
 * */
class ModelDataLogTask(val effectItem: MTAIEffectResultItem) : Runnable {

    override fun run() {
        DebugUtil.getInstance().i2("本地策略模型数据:" + Gson().toJson(effectItem))
    }

}
