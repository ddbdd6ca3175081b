/*
 * Handles a VIP-info response by first running the optional success or failure hook and then
 * asking canShow whether to deliver. If delivery is blocked, only onComplete is posted. Otherwise
 * success stores the buyer and data in ValidContractCache and posts onComplete then onSuccess, and
 * failure posts onComplete then onFailure.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import vipsession.BuyerInfo
import vipsession.ValidContractCache

/**
 * 主线程回调
 */
internal class VipInfoByEntranceCallback(
    private val onSuccess: ((VipInfoByEntranceData) -> Unit)?,
    private val canShow: (() -> Boolean)?,
    private val callback: ApiCallback<VipInfoByEntranceData>,
    private val buyer: BuyerInfo,
    private val onFailureAction: (() -> Unit)?,
) : TalneNix.RequestCallback<VipInfoByEntranceData> {

    override fun onCallback(data: VipInfoByEntranceData) {
        onSuccess?.invoke(data)
        // A null canShow yields null rather than false, so delivery goes ahead; only an explicit
        // false blocks it.
        if (canShow?.invoke() == false) {
            // 被外部拦截
            LanveBexApiHelper.uiRun(true) { callback.onComplete() }
            return
        }
        // The cache is written only when delivery is not blocked, before either callback is
        // posted.
        ValidContractCache.sessionData = ValidContractCache.VipSessionData(buyer, data)
        // onComplete is posted ahead of onSuccess, the reverse of the banner callbacks' order.
        LanveBexApiHelper.uiRun(true) { callback.onComplete() }
        LanveBexApiHelper.uiRun(true) { callback.onSuccess(data) }
    }

    override fun onFailure(error: ErrorData) {
        onFailureAction?.invoke()
        if (canShow?.invoke() == false) {
            // 被外部拦截
            LanveBexApiHelper.uiRun(true) { callback.onComplete() }
            return
        }
        // Same order on failure: onComplete is posted first, then onFailure with the original
        // error.
        LanveBexApiHelper.uiRun(true) { callback.onComplete() }
        LanveBexApiHelper.uiRun(true) { callback.onFailure(error) }
    }
}
