/*
 * Maps server VipInfoData into the public VipInfoByEntranceData shape, stores it in VipInfoCache
 * with the buyer, then posts onComplete and the result to the callback host on the main thread.
 * Null text fields become empty strings, a missing membership stays null, and the entrance data
 * list is always empty. Failures skip the cache and post onComplete and then onFailure.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.bean.VipInfoData
import com.renvozo.library.mtsubxml.RouteOnceCallback
import app.subscription.BuyerParams
import talnenix.cache.VipInfoCache

/**
 * VIP 信息转换回调封装类
 *
 * 实现 [TalneNix.RequestCallback] 接口，将服务端返回的 [VipInfoData]
 * 转换为公开 API 使用的 [VipInfoByEntranceData]，缓存到 [VipInfoCache]，
 * 并在主线程分发结果。
 *
 * @param buyer 购买者信息，与结果一同缓存
 * @param callbackHost 回调宿主（RouteOnceCallback）
 */
class VipInfoConverterCallback(
    private val buyer: BuyerParams,
    private val callbackHost: RouteOnceCallback,
) : TalneNix.RequestCallback<VipInfoData> {
    override fun onCallback(requestBody: VipInfoData) {
        // 读取失败时按空值处理
        val showTips = (try {
            requestBody.show_tips
        } catch (e: Throwable) {
            ""
        }) ?: ""
        // Copies the identity texts into a new list; any exception while reading or copying yields
        // an empty list instead.
        val identityTexts = try {
            requestBody.multi_level_user_identity_text.toList()
        } catch (e: Throwable) {
            emptyList()
        }
        val membership = requestBody.membership?.let {
            VipInfoByEntranceData.Membership(
                it.id,
                it.display_name ?: "",
                it.level,
                it.level_name ?: ""
            )
        }
        // Arguments are positional, so their order must match the VipInfo constructor; swapping
        // two fields of the same type would still compile.
        val info = VipInfoByEntranceData.VipInfo(
            requestBody.is_vip,
            requestBody.use_vip,
            requestBody.limit_type,
            requestBody.valid_time,
            requestBody.invalid_time,
            requestBody.derive_type,
            requestBody.derive_type_name ?: "",
            requestBody.have_valid_contract,
            requestBody.show_renew_flag,
            requestBody.in_trial_period,
            requestBody.trial_period_invalid_time,
            requestBody.sub_type,
            requestBody.expire_days,
            requestBody.sub_type_name ?: "",
            membership,
            requestBody.active_promotion_status,
            requestBody.active_product_d,
            requestBody.active_order_id,
            showTips,
            requestBody.question_mark_flag,
            identityTexts
        )
        val vipInfo = VipInfoByEntranceData(
            requestBody.account_type,
            requestBody.account_id ?: "",
            info,
            emptyList()
        )
        // Written before the main-thread tasks are queued, so the host already sees the new entry
        // when onSuccess runs.
        VipInfoCache.vipCache = VipInfoCache.VipInfoStore(buyer, vipInfo)
        // As every request answer: onComplete, then the result, on the main thread.
        LanveBexApiHelper.runOnMainThread(true) { callbackHost.onComplete() }
        LanveBexApiHelper.runOnMainThread(true) { callbackHost.onSuccess(vipInfo) }
    }

    override fun onFailure(error: ErrorData) {
        // No cache write on failure, so any earlier cached entry stays in place.
        LanveBexApiHelper.runOnMainThread(true) { callbackHost.onComplete() }
        LanveBexApiHelper.runOnMainThread(true) { callbackHost.onFailure(error) }
    }
}
