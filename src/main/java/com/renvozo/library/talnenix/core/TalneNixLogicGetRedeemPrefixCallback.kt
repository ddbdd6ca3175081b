/*
 * Caches a fetched redeem-code prefix. On success it stores the fetch time and the body as JSON,
 * then updates RuntimeInfo; failures change nothing, so any prefix set earlier stays in place.
 */
package com.renvozo.library.talnenix.core

import android.content.Context
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetRedeemPrefixData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.gson.GsonUtils
import com.renvozo.library.talnenix.core.utils.SPUtils

/** 从服务端获取兑换码前缀的回调 */
class TalneNixLogicGetRedeemPrefixCallback(
    private val appContext: Context,
) : TalneNix.RequestCallback<GetRedeemPrefixData> {

    override fun onFailure(error: ErrorData) {
        // fail silently
    }

    override fun onCallback(requestBody: GetRedeemPrefixData) {
        SPUtils.setRedeemPrefixTime(appContext, System.currentTimeMillis())
        SPUtils.setRedeemPrefix(
            appContext,
            GsonUtils.Gson().toJson(requestBody),
        )

        // This is the same JSON that initSubLogic parses back from SPUtils on a later start.
        RuntimeInfo.setRedeemCode(requestBody)
    }
}
