/*
 * Handles the product-list response that opens the purchase window. On success it stores the
 * caller's result callback and the product data on the shared VipManager.payWindowHelper. It then
 * splits the products into subscription items and one optional single-purchase item, records an
 * exposure event, and shows the subscription shop dialog; the handlers passed to the dialog share
 * that same helper. If the list is empty, or tracking or showing the dialog throws, the stored
 * callback receives false and is cleared. onFailure hides the loading indicator, logs and toasts,
 * but never calls onResult.
 */
package com.renvozo.picchi.foundation.service

import androidx.fragment.app.FragmentActivity
import app.main.MainApplication
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.picchi.R
import com.renvozo.picchi.business.home.views.ClearOrContactAction
import com.renvozo.picchi.business.subscription.PayWindowCloseAction
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.business.subscription.SubscriptionShopDialogFragment
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.util.SafeLogger
import talnenix.util.ProductListHelper
import toast.ToastUtil

/**
 * 商品列表请求回调处理类
 *
 * @param activity FragmentActivity
 * @param info 订阅请求信息
 * @param onResult 订阅结果回调
 */
class ShopListCallback(
    private val activity: FragmentActivity,
    private val info: SinglePurchaseInfo,
    private val onResult: (Boolean) -> Unit
) : TalneNix.RequestCallback<NewProductListsData> {
    /**
     * 请求成功回调，显示订阅商店对话框
     * 
     * @param requestBody 服务器返回的商品列表数据（NewProductListsData）
     */
    override fun onCallback(requestBody: NewProductListsData) {
        val newProductListsData = requestBody
        LoadingHudState.dismiss()

        VipManager.payWindowHelper.apply {
            // Stored before the empty check, so every early exit below, and any handler that reads
            // payCallback from the helper, reports through this onResult.
            payCallback = onResult
        }

        // 检查商品列表是否为空
        if (newProductListsData.product_list.isEmpty()) {
            SafeLogger.instance.debug("VipPayWindow", "[openShopList] 商品列表为空，提示并返回")
            // The caller gets false and the field is cleared before the toast, so no later path
            // can invoke the same callback again.
            VipManager.payWindowHelper.payCallback?.invoke(false)
            VipManager.payWindowHelper.payCallback = null
            ToastUtil.show(activity.getString(R.string.vip_server_busy_try_later))
            return
        }
        // 构建订阅商品项列表（类型 4 为单次购买商品，不计入）
        val shopItems: List<SubscriptionShopItem> = newProductListsData.product_list
            .filterNot { ProductListHelper.getProductType(it) == 4 }
            .map { item ->
                VipManager.payWindowHelper.getShopItem(item, false)
            }
        // 提取单次购买商品
        val singleShopItem = newProductListsData.product_list.firstOrNull {
            // Only the first type-4 product becomes the single item; since shopItems also drops
            // type 4, any further type-4 products appear in neither list.
            ProductListHelper.getProductType(it) == 4
        }?.let { item ->
            VipManager.payWindowHelper.getShopItem(item, true)
        }

        val showSingle = info.showSingle
        val materialId = info.materialId
        val type = info.touchType

        // 非会员且没有单次购买商品时必须显示订阅
        val showSelectSingle = if (!SubscriptionRepo.isVipWithWatermark() && singleShopItem == null) {
            true
        } else {
            info.showSubscription
        }


        // The same default id is stored as selectedProductKey, sent in the exposure event and
        // passed to the dialog as defaultProductId.
        val defaultItem = findDefaultProductId(newProductListsData.product_list)

        // Written before the dialog is created, so PurchaseItemHandler, BenefitExchangeAction,
        // ProceedRequestHandler and handlerSelectItemChange, which all receive this helper, see
        // this list, selection, page state and material id.
        VipManager.payWindowHelper.apply {
            retainPopups = newProductListsData.retain_popup
            productList = newProductListsData.product_list
            selectedProductKey = defaultItem
            pageState = type
            this.materialId = materialId
        }

        // A failure in tracking or showing the dialog is logged and reported false through
        // payCallback, which is then cleared.
        try {
            // skusList joins only subscription product ids, for example "a,b", leaving out the
            // single item; material_id is added only when the request carried one.
            VipManager.trackHalfWindowExposure(
                entryLoc = type,
                defaultProductId = defaultItem,
                skusList = shopItems.joinToString(",") { it.productId },
                productType = "1",
                extParamMap = if (materialId != null) mapOf("material_id" to materialId) else null
            )

            // The auto-renew section is given an empty list and a default id of 0.
            SubscriptionShopDialogFragment.show(
                fragmentManager = activity.supportFragmentManager,
                showSingle = showSingle,
                showSubscription = showSelectSingle,
                subscriptionItems = shopItems,
                defaultProductId = defaultItem,
                singleItem = singleShopItem,
                hasBanner = info.banner,
                isGoogle = SubscribeTabHelper.isGoogle(),
                isVip = VipManager.isPremiumMember(),
                autoRenewItems = emptyList(),
                autoRenewDefaultProductId = 0,
                purchaseHandler = PurchaseItemHandler(newProductListsData, VipManager.payWindowHelper, activity, info),
                clearOrContactAction = ClearOrContactAction(activity, 1),
                privacyPolicyAction = PrivacyPolicyAction(activity),
                payWindowCloseAction = PayWindowCloseAction(1, activity),
                exchangeBenefitAction = BenefitExchangeAction(VipManager.payWindowHelper, activity),
                vipStatusAction = VipStatusAction(activity),
                proceedRequestHandler = ProceedRequestHandler(
                    VipManager.payWindowHelper,
                    activity
                ),
                handlerSelectItemChange = VipManager.payWindowHelper::handlerSelectItemChange,
            )
            
            SafeLogger.instance.debug("VipPayWindow", "打开订阅商店对话框，showSingle=$showSingle, showSubscription=$showSelectSingle")
        } catch (e: Exception) {
            SafeLogger.instance.error("VipPayWindow", "打开订阅商店对话框失败", e)
            // Same reporting as the empty-list path: false once, then the field is cleared.
            VipManager.payWindowHelper.payCallback?.invoke(false)
            VipManager.payWindowHelper.payCallback = null
        }
    }

    /**
     * 请求失败回调
     * 
     * @param error 错误数据
     */
    override fun onFailure(error: ErrorData) {
        // Unlike the success path, this neither sets nor invokes payCallback or onResult, and it
        // takes the message from the application context instead of the activity.
        LoadingHudState.dismiss()
        SafeLogger.instance.error(
            "VipManager",
            "获取商品列表失败: ${error.message}"
        )
        ToastUtil.show(MainApplication.getApplication().getString(R.string.vip_server_busy_try_later))
    }
}
