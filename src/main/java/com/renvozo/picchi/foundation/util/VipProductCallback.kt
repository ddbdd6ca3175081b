/*
 * Handles the marketing-module response for a SinglePurchaseType.LORA purchase entry. On failure
 * it dismisses the loading HUD and shows a toast. On success it builds a SinglePurchaseInfo from
 * the constructor flags and the first top-banner material URL. It then requests the entrance
 * product list for the same bizCode, and a ShopListCallback holding the activity, display config
 * and onResult receives that second response.
 */
package com.renvozo.picchi.foundation.util

import androidx.fragment.app.FragmentActivity
import app.AppGlobals
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.service.ShopListCallback
import com.renvozo.picchi.foundation.service.SinglePurchaseInfo
import com.renvozo.picchi.foundation.service.SinglePurchaseType
import com.renvozo.picchi.foundation.service.VipManager
import toast.ToastUtil

class VipProductCallback(
    private val activity: FragmentActivity?,
    private val showSingle: Boolean,
    private val showSubscription: Boolean,
    private val bizCode: String,
    private val position: Int,
    private val source: String?,
    private val onResult: (Boolean) -> Unit
) : TalneNix.RequestCallback<GetMarketingModule> {
    override fun onFailure(error: ErrorData) {
        LoadingHudState.dismiss()
        ToastUtil.show(AppGlobals.context.getString(2131953609))
    }

    override fun onCallback(requestBody: GetMarketingModule) {
        // An absent banner chain or an empty material list gives an empty string for the URL
        // argument.
        val displayConfig = SinglePurchaseInfo(
            SinglePurchaseType.LORA,
            showSingle,
            showSubscription,
            bizCode,
            "${requestBody.marketing_info?.top_banner_position?.material_list?.firstOrNull()?.file_url ?: ""}",
            position,
            source,
        )
        // The constructor's activity is used first and VipManager.lastActivity only as a fallback;
        // with neither, no HUD is shown, no product request is made and onResult is not called.
        val fragmentActivity = activity ?: VipManager.lastActivity
        if (fragmentActivity == null) {
            SafeLogger.error("VipManager", "无法获取 Activity，无法显示商品列表", null)
            return
        }
        LoadingHudState.show(3)
        EntranceProductByBizCodeReqData(
            VipManager.configService.bindingEntranceToken,
            bizCode
        )
            .let {
                TalneNix.getNewEntranceProductListByBizCode(
                    it,
                    ShopListCallback(fragmentActivity, displayConfig, onResult)
                )
            }
    }
}
