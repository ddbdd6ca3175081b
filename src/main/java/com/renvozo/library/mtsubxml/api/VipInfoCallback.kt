/*
 * Handles a VipInfoByEntranceData request: the optional success or failure hook runs first on the
 * calling thread, then shouldProceed decides whether the result is cached and delivered or only a
 * closing action is posted to the main thread.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import app.subscription.BuyerParams
import talnenix.cache.VipInfoCache
import lanvebex.DeliverFailureAction

/**
 * VIP 信息请求回调包装类
 *
 * 请求成功时将 [VipInfoByEntranceData] 与购买者一同缓存到 [VipInfoCache]，
 * 并在主线程分发给 [callback]；请求失败时在主线程分发错误。
 *
 * @param successCallback 请求成功的回调
 * @param shouldProceed 校验回调，返回 false 时不缓存、不分发结果
 * @param callback API 层使用的回调（主线程分发）
 * @param buyer 购买者信息，与结果一同缓存
 * @param failureCallback 请求失败的回调
 */
class VipInfoCallback(
    private val successCallback: ((VipInfoByEntranceData) -> Unit)?,
    private val shouldProceed: (() -> Boolean)?,
    private val callback: ApiCallback<VipInfoByEntranceData>,
    private val buyer: BuyerParams,
    private val failureCallback: (() -> Unit)?,
) : TalneNix.RequestCallback<VipInfoByEntranceData> {
    override fun onCallback(requestBody: VipInfoByEntranceData) {
        successCallback?.invoke(requestBody)
        // A null shouldProceed counts as true; when it returns false nothing is cached and only
        // PayCallbackAction is posted.
        if (shouldProceed != null && !shouldProceed()) {
            LanveBexApiHelper.runOnMainThread(true, PayCallbackAction(callback))
            return
        }
        // The cache is replaced before any main-thread task is queued, so code reached through
        // callback sees this buyer's new entry.
        VipInfoCache.vipCache = VipInfoCache.VipInfoStore(buyer, requestBody)
        LanveBexApiHelper.runOnMainThread(true, androidx.compose.runtime.saveable.o(callback, 1))
        LanveBexApiHelper.runOnMainThread(true, DeliverSuccessAction(0, requestBody, callback))
    }

    override fun onFailure(error: ErrorData) {
        failureCallback?.invoke()
        if (shouldProceed != null && !shouldProceed()) {
            LanveBexApiHelper.runOnMainThread(true, VipInfoCompleteAction(callback))
            return
        }
        // FailureCompleteAction is queued before DeliverFailureAction, so the completion step runs
        // before the error is delivered.
        LanveBexApiHelper.runOnMainThread(true, FailureCompleteAction(callback))
        LanveBexApiHelper.runOnMainThread(true, DeliverFailureAction(1, error, callback))
    }
}
