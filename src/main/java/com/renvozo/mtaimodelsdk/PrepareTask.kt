/*
 * Runnable that requests a model and passes in a PrepareResultCallback that holds this task, so
 * the caller's results array (index 0) and its ConditionVariable receive the outcome.
 */
package com.renvozo.mtaimodelsdk

import android.os.ConditionVariable

import com.renvozo.mtaimodelsdk.model.manager.PriorityDownloadScheduler

// 请求模型，结果写入 results 并唤醒 done
class PrepareTask(
    val kit: MTAIModelKit,
    val key: String,
    val results: BooleanArray,
    val done: ConditionVariable,
    val priority: PriorityDownloadScheduler.Priority?
) : Runnable {
    override fun run() {
        MTAIModelKit.requestModel(kit, key, PrepareResultCallback(this), priority)
    }
}
