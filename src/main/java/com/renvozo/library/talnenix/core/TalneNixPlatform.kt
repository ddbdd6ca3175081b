package com.renvozo.library.talnenix.core

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.CommonData
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.bean.EntranceProductReqData
import com.renvozo.library.talnenix.bean.GetTransactionIdReqData
import com.renvozo.library.talnenix.bean.PayInfoData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.RightsListData
import com.renvozo.library.talnenix.bean.RightsListReqData
import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.bean.TransactionInfoData
import com.renvozo.library.talnenix.core.config.TalneNixConstants

/**
 * 实际执行相关平台逻辑的接口约束
 */
interface TalneNixPlatform {
    /**
     * 平台初始化
     * @param context Context
     * @param apiEnvironment [TalneNixAppOptions.ApiEnvironment]
     */
    fun initPlatform(context: Context, apiEnvironment: TalneNixAppOptions.ApiEnvironment)

    /**
     * 购买
     * @param request [TransactionCreateReqData]
     * @param callback [TalneNix.RequestCallback]<[PayInfoData]>
     */
    fun pay(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        callback: TalneNix.RequestCallback<PayInfoData>,
        staticsParams: Map<String, String> = emptyMap()
    )

    /**
     * Variant that also carries the original app id and an optional own pay channel. The channel
     * defaults to null and the statistics map to empty, so callers may omit both. Nothing is
     * returned; the outcome arrives only through callback.
     */
    fun pay(
        activity: FragmentActivity,
        appId: Long,
        request: TransactionCreateReqData,
        callback: TalneNix.RequestCallback<PayInfoData>,
        synoDexChannel: TalneNixConstants.SynoDexPlatform? = null,
        staticsParams: Map<String, String> = emptyMap()
    )

    /**
     * 购买并检查进度
     * @param activity t
     * @param appId Long，原appid
     * @param request [TransactionCreateReqData]
     * @param delayCheckTime Int
     * @param callback [TalneNix.RequestCallback]<[ProgressCheckData]>
     */
    fun payAndCheckProgress(
        activity: FragmentActivity,
        appId: Long,
        request: TransactionCreateReqData,
        delayCheckTime: Int,
        callback: TalneNix.RequestCallback<ProgressCheckData>,
        synoDexChannel: TalneNixConstants.SynoDexPlatform? = null,
        staticsParams: Map<String, String> = emptyMap()
    )

    /**
     * 购买并检查进度
     * @param activity t
     * @param request [TransactionCreateReqData]
     * @param delayCheckTime Int
     * @param callback [TalneNix.RequestCallback]<[ProgressCheckData]>
     */
    fun payAndCheckProgress(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        delayCheckTime: Int,
        callback: TalneNix.RequestCallback<ProgressCheckData>,
        staticsParams: Map<String, String> = emptyMap()
    )

    /**
     * 撤销
     * @param orderId String
     * @param callback [TalneNix.RequestCallback]<[CommonData]>
     */
    fun revoke(orderId: String, callback: TalneNix.RequestCallback<CommonData>)

    /**
     * 同步缓存里的appid给平台
     * @param appId Long
     */
    fun setCachedAppID(appId: Long)

    /**
     * 设置支付页视觉样式
     * @param theme Int
     */
    fun setCashierTheme(theme: Int)

    /**
     * 交易信息
     * @return [TransactionInfoData]?
     */
    fun getTransactionInfo(): TransactionInfoData?

    /**
     * BillingClient 是否已就绪
     * @return Boolean
     */
    fun isBillingClientReady(): Boolean

    /**
     * 获取入口商品列表
     * @param request [EntranceProductReqData]
     * @param callback [TalneNix.RequestCallback]<[ProductListData]>
     */
    fun getEntranceProductList(
        request: EntranceProductReqData,
        callback: TalneNix.RequestCallback<ProductListData>
    )

    /**
     * 按 bizCode 获取入口商品列表
     * @param request [EntranceProductByBizCodeReqData]
     * @param callback [TalneNix.RequestCallback]<[ProductListData]>
     */
    fun getEntranceProductListByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: TalneNix.RequestCallback<ProductListData>
    )

    /**
     * 按 bizCode 获取入口商品分组
     * @param request [EntranceProductByBizCodeReqData]
     * @param callback [TalneNix.RequestCallback]<[ProductListsData]>
     */
    fun getEntranceProductsGroup(
        request: EntranceProductByBizCodeReqData,
        callback: TalneNix.RequestCallback<ProductListsData>
    )

    /**
     * 获取权益卡片列表
     * @param request [RightsListReqData]
     * @param callback [TalneNix.RequestCallback]<[RightsListData]>
     */
    fun getRightsList(
        request: RightsListReqData,
        callback: TalneNix.RequestCallback<RightsListData>
    )

    /**
     * 设备变更
     * @param reqData [GetTransactionIdReqData]
     * @param callback [TalneNix.RequestCallback]<[CommonData]>
     */
    fun deviceChange(
        reqData: GetTransactionIdReqData,
        callback: TalneNix.RequestCallback<CommonData>
    )

    /**
     * gid 权益校验
     * @param appId Long
     * @param traceId String
     * @param callback [TalneNix.RequestCallback]<[String]>
     */
    fun gidRightCheck(
        appId: Long,
        traceId: String,
        callback: TalneNix.RequestCallback<String>
    )

    /**
     * 关闭支付对话框
     */
    fun closePayDialog()

    /**
     * 查询 IAB token 是否有效
     * @param tradeType String
     * @param uid String
     * @param callBack [TalneNix.DeviceChangeCheckCallback]
     */
    fun getIabTokenValid(tradeType: String, uid: String, callBack: TalneNix.DeviceChangeCheckCallback, context: Context)

    /**
     * 设置Dialog相关回调
     * @param payDialogCallback [TalneNix.PayDialogCallback]
     */
    fun setCustomLoadingCallback(payDialogCallback: TalneNix.PayDialogCallback)

    /**
     * 获取google play 订阅 列表
     * inapp/ subs
     * @param skuType String
     * @param callback [TalneNix.GoogleSkuListCallback]
     */
    fun getGoogleSkuList(
        skuType: String,
        callback: TalneNix.GoogleSkuListCallback
    )

    /**
     * Lists earlier Google Play purchases of the given sku type and reports them through
     * GoogleHistorySkuListCallback instead of returning them. Like the other query methods here it
     * is asynchronous, so callers must not expect the list to be ready when the call returns.
     */
    fun getGoogleHistorySkuList(
        skuType: String,
        callback: TalneNix.GoogleHistorySkuListCallback
    )

    /**
     * Looks up the Google Play account country for one product. isSub tells whether iabProductId
     * names a subscription or an in-app item, and the answer arrives only through
     * GoogleAccountCountryCallback, never as a return value.
     */
    fun getGooglePlayCountryCode(
        iabProductId: String,
        isSub: Boolean,
        callback: TalneNix.GoogleAccountCountryCallback
    )

    /**
     * 调起Google Pay订阅管理页面
     *
     * @param context Context实例对象
     * @param skuId String
     *
     * @return Boolean类型值，调起成功返回true，否则返回false
     * */
    fun openPlayStoreSubscriptions(context: Context, skuId: String): Boolean

}
