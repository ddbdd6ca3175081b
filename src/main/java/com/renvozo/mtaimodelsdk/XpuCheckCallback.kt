/*
 * Runs after a model download. It fetches the cached effect for the key and checks whether its xpu
 * files are valid. If they are valid, the result goes straight to the user callback with an empty
 * string argument. Otherwise an xpu download starts at the given priority and is handed an
 * XpuDownloadCallback that holds this callback, the result and the item.
 */
package com.renvozo.mtaimodelsdk

import app.callback2.SuccessCallback
import com.renvozo.mtaimodelsdk.model.MTAIEffectResult
import com.renvozo.mtaimodelsdk.model.manager.PriorityDownloadScheduler
import com.renvozo.mtaimodelsdk.utils.DebugUtil

/**
 * 模型下载完成后校验xpu的回调
 */
class XpuCheckCallback(
    val kit: MTAIModelKit,
    val key: String,
    val callback: SuccessCallback?,
    val priority: PriorityDownloadScheduler.Priority?
) : SuccessCallback {
    override fun onSuccess(o: Any?) {
        val result = o as MTAIEffectResult?
        val item = kit.mCacheManager.getEffect(key)
        DebugUtil.getInstance().i("$key：模型下载完成，开始checkXpuValid")
        if (MTAIModelKit.checkXpuValid(kit, item)) {
            DebugUtil.getInstance().i("xpu check成功")
            // Returning right after delivery keeps the xpu download below from starting for an
            // item that has already passed the check.
            MTAIModelKit.deliverResult(kit, item, result, "", callback)
            return
        }
        DebugUtil.getInstance().i("$key：需要xpu，且xpu文件未下载，开始下载")
        MTAIModelKit.downloadXpu(
            kit,
            XpuDownloadCallback(this, result, item),
            priority
        )
    }
}
