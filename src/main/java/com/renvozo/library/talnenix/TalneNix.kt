/*
 * Exposes the library's public entry points as one singleton. Most methods pass their arguments
 * unchanged to TalneNixLogic, while the setters write process-wide settings into RuntimeInfo,
 * TalneNixConfig, SubRequest or StatisticsUtils for later requests to read. init must run first,
 * because it sets up TalneNixLogic and then starts a background fetch of the Google history sku
 * list. Two private helpers, tryGetHistorySkuList and tryGetCountryCode, run on
 * subscriptionWorkScope and retry a failed store query up to twice with growing waits. Results
 * come back through the nested callback interfaces, mainly RequestCallback, rather than as return
 * values.
 */
package com.renvozo.library.talnenix

import android.content.Context

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

import com.renvozo.library.talnenix.bean.AccountBalanceData
import com.renvozo.library.talnenix.bean.AgentData
import com.renvozo.library.talnenix.bean.BannersData
import com.renvozo.library.talnenix.bean.CategoriesData
import com.renvozo.library.talnenix.bean.CertifiedStudentData
import com.renvozo.library.talnenix.bean.CertifiedStudentReqData
import com.renvozo.library.talnenix.bean.CheckStudentData
import com.renvozo.library.talnenix.bean.CheckStudentReqData
import com.renvozo.library.talnenix.bean.CommandRequestData
import com.renvozo.library.talnenix.bean.CommonData
import com.renvozo.library.talnenix.bean.ConsumeData
import com.renvozo.library.talnenix.bean.EntranceBannerListByGroupReqData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupReqData
import com.renvozo.library.talnenix.bean.EntranceCategoryListByGroupReqData
import com.renvozo.library.talnenix.bean.EntranceListData
import com.renvozo.library.talnenix.bean.EntrancePopUpsData
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.bean.EntranceProductByFunctionReqData
import com.renvozo.library.talnenix.bean.EntranceProductReqData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.Event
import com.renvozo.library.talnenix.bean.FunctionPriceReqData
import com.renvozo.library.talnenix.bean.GetBannerData
import com.renvozo.library.talnenix.bean.GetBannerDataReqData
import com.renvozo.library.talnenix.bean.GetConfigAllData
import com.renvozo.library.talnenix.bean.GetEntranceProductsByFunctionData
import com.renvozo.library.talnenix.bean.GetFunctionPriceData
import com.renvozo.library.talnenix.bean.GetFunctionStrategyFreeData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import com.renvozo.library.talnenix.bean.GetMarketingModuleReqData
import com.renvozo.library.talnenix.bean.GetRedeemPrefixData
import com.renvozo.library.talnenix.bean.GetTransactionIdReqData
import com.renvozo.library.talnenix.bean.GetValidContractByGroupReqData
import com.renvozo.library.talnenix.bean.GetValidContractData
import com.renvozo.library.talnenix.bean.GetValidContractReqData
import com.renvozo.library.talnenix.bean.LoginVipCheckReqData
import com.renvozo.library.talnenix.bean.LoginVipData
import com.renvozo.library.talnenix.bean.MDBalanceData
import com.renvozo.library.talnenix.bean.MDConsumeData
import com.renvozo.library.talnenix.bean.MDEntranceReqData
import com.renvozo.library.talnenix.bean.MDMaterialData
import com.renvozo.library.talnenix.bean.MDMaterialReqData
import com.renvozo.library.talnenix.bean.MDPayReqData
import com.renvozo.library.talnenix.bean.MDPayResultData
import com.renvozo.library.talnenix.bean.MDReChargeData
import com.renvozo.library.talnenix.bean.MYConsumeData
import com.renvozo.library.talnenix.bean.MYPayReqData
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.library.talnenix.bean.PayInfoData
import com.renvozo.library.talnenix.bean.PermissionCheckData
import com.renvozo.library.talnenix.bean.PermissionCheckReqData
import com.renvozo.library.talnenix.bean.PopupConfigData
import com.renvozo.library.talnenix.bean.PopupConfigReqData
import com.renvozo.library.talnenix.bean.ProductLevelUpExplainData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListReqData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.ProgressCheckReqData
import com.renvozo.library.talnenix.bean.QueryProductByIdsData
import com.renvozo.library.talnenix.bean.RenewLevelData
import com.renvozo.library.talnenix.bean.RenewLevelReqData
import com.renvozo.library.talnenix.bean.RepeatPurchasePopupReqData
import com.renvozo.library.talnenix.bean.RetentionJudgeData
import com.renvozo.library.talnenix.bean.RetentionJudgeReqData
import com.renvozo.library.talnenix.bean.RightsInfoReqData
import com.renvozo.library.talnenix.bean.RightsListData
import com.renvozo.library.talnenix.bean.RightsListReqData
import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.bean.UnifiedPayReqData
import com.renvozo.library.talnenix.bean.UnifiedPayResultData
import com.renvozo.library.talnenix.bean.UseRedeemCodeData
import com.renvozo.library.talnenix.bean.UseRedeemCodeReqData
import com.renvozo.library.talnenix.bean.UserContractData
import com.renvozo.library.talnenix.bean.UserContractReqData
import com.renvozo.library.talnenix.bean.UserRightsInfoData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceData
import com.renvozo.library.talnenix.bean.VipInfoByEntranceReqData
import com.renvozo.library.talnenix.bean.VipInfoByGroupReqData
import com.renvozo.library.talnenix.bean.VipInfoData
import com.renvozo.library.talnenix.bean.VipInfoReqData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceData
import com.renvozo.library.talnenix.bean.VirtualCurrencyBalanceReqData
import com.renvozo.library.talnenix.bean.VirtualCurrencySettlementData
import com.renvozo.library.talnenix.bean.VirtualRecordReqData
import com.renvozo.library.talnenix.core.TalneNixLogic
import com.renvozo.library.talnenix.core.api.GetConfigAllRequest
import com.renvozo.library.talnenix.core.api.SubRequest
import com.renvozo.library.talnenix.core.config.GoogleHistorySkuState
import com.renvozo.library.talnenix.core.config.TalneNixConfig
import com.renvozo.library.talnenix.core.config.TalneNixConstants
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.talnenix.core.utils.TalneNixUUID
import com.renvozo.library.talnenix.core.utils.PaymentAppInstallChecker

import java.util.HashMap

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ## TalneNix Api.
 * */
@Keep
object TalneNix {

    const val PLATFORM_ANDROID: Int = 1
    const val PLATFORM_GOOGLE: Int = 3

    /**
     * Sentinel values used as defaults for the platform and appId parameters below when the caller
     * gives none. This object forwards them as given, without checking or replacing them.
     */
    const val INVALID_PLATFORM_ID = -1
    /**
     * A Long, because the appId parameters it fills are Long. The getConfigAll overloads take
     * appId as a String instead.
     */
    const val INVALID_APP_ID = -1L

    // MTSub初始化
    fun init(context: Context, channel: TalneNixAppOptions.Channel, options: TalneNixAppOptions) {
        // Core setup runs before the history sku fetch, because that fetch goes through
        // TalneNixLogic. The fetch starts about 500 ms later on a background scope, so init returns
        // before any result arrives.
        TalneNixLogic.init(context, channel, options)
        // The generation this call takes from GoogleHistorySkuState is what later ties the fetched
        // list, or the final failure, to this particular refresh.
        getGoogleHistorySkuList()
    }

    /**
     * Returns PaymentAppInstallChecker's answer for the given Context directly, with no callback.
     */
    fun isWechatInstalled(context: Context): Boolean {
        return PaymentAppInstallChecker.isWechatInstalled(context)
    }

    fun isAlipayInstalled(context: Context): Boolean {
        return PaymentAppInstallChecker.isAlipayInstalled(context)
    }

    /**
     * The appId default is read from RuntimeInfo.getDefaultAppId() on each call, not once. A value
     * stored later through setAppId therefore applies to every later call that leaves appId out.
     * This overload reports through GetConfigAllRequest's own callback type, unlike the
     * five-argument overload below.
     */
    fun getConfigAll(
        appId: String = RuntimeInfo.getDefaultAppId(),
        callback: GetConfigAllRequest.GetConfigAllRequestCallback
    ) {
        TalneNixLogic.getConfigAll(appId, callback)
    }

    /**
     * Takes orgId, etag and sceneBizCode explicitly and reports through
     * RequestCallback<GetConfigAllData>. None of its values fall back to RuntimeInfo.
     */
    fun getConfigAll(
        orgId: String,
        appId: String,
        etag: String,
        sceneBizCode: String,
        callback: RequestCallback<GetConfigAllData>
    ) {
        TalneNixLogic.getConfigAll(orgId, appId, etag, sceneBizCode, callback)
    }

    /**
     * 获取弹窗配置
     * */
    fun getPopupConfigRequest(
        request: PopupConfigReqData,
        callback: RequestCallback<PopupConfigData>
    ) {
        TalneNixLogic.getPopupConfigRequest(request, callback)
    }

    /**
     * 服务端订阅页接口
     * */
    fun getMarketingModuleDataRequest(
        request: GetMarketingModuleReqData,
        callback: RequestCallback<GetMarketingModule>
    ) {
        // Short form of the overload below, with forceAppointVipType fixed at false.
        this.getMarketingModuleDataRequest(request, callback, false)
    }

    /**
     * 服务端订阅页接口
     * */
    fun getMarketingModuleDataRequest(
        request: GetMarketingModuleReqData,
        callback: RequestCallback<GetMarketingModule>,
        forceAppointVipType: Boolean
    ) {
        // forceAppointVipType reaches TalneNixLogic unchanged. The two-argument overload is the
        // only place in this object that picks a value for it.
        TalneNixLogic.GetMarketingModuleDataRequest(request, callback, forceAppointVipType)
    }

    /**
     * 获取AG二次付按钮显示数据
     * */
    fun userRepeatPurchasePopupDataRequest(
        request: RepeatPurchasePopupReqData,
        callback: RequestCallback<LoginVipData>
    ) {
        // Reports through RequestCallback<LoginVipData>, the same result type as
        // userLoginVipCheckDataRequest, so one handler can serve both.
        TalneNixLogic.userRepeatPurchasePopupDataRequest(request, callback)
    }

    /**
     * 登录会员态检测
     * */
    fun userLoginVipCheckDataRequest(
        request: LoginVipCheckReqData,
        callback: RequestCallback<LoginVipData>
    ) {
        TalneNixLogic.userLoginVipCheckDataRequest(request, callback)
    }

    /**
     * 获取入口弹窗数据
     * */
    fun getEntrancePopUp(
        appId: String,
        popUpsCode: String,
        callback: RequestCallback<EntrancePopUpsData>
    ) {
        // Unlike most requests here, takes appId as a String and popUpsCode as separate arguments
        // rather than as a request object.
        TalneNixLogic.getEntrancePopUp(appId, popUpsCode, callback)
    }

    /**
     * 打开身份验证页
     */
    fun certifiedStudentRequest(
        checkStudentReqData: CertifiedStudentReqData,
        callback: RequestCallback<CertifiedStudentData>
    ) {
        TalneNixLogic.certifiedStudentRequest(checkStudentReqData, callback)
    }

    /**
     * 查询身份验证页
     */
    fun checkStudent(
        checkStudentReqData: CheckStudentReqData,
        callback: RequestCallback<CheckStudentData>
    ) {
        // The public name is checkStudent while the delegate is checkStudentRequest. The request
        // and callback pass through unchanged.
        TalneNixLogic.checkStudentRequest(checkStudentReqData, callback)
    }

    /**
     * 针对促留存订阅链路提供转化判定选项
     */
    fun promoteRetentionJudgeRequest(
        request: RetentionJudgeReqData,
        callback: RequestCallback<RetentionJudgeData>
    ) {
        // Takes the same RetentionJudgeReqData as retentionReceiveRequest, but reports a
        // RetentionJudgeData instead of a CommonData.
        TalneNixLogic.promoteRetentionJudgeRequest(request, callback)
    }

    /**
     * 领取保留优惠权益
     */
    fun retentionReceiveRequest(
        request: RetentionJudgeReqData,
        callback: RequestCallback<CommonData>
    ) {
        // Reuses the judge request type, so a caller can send the same RetentionJudgeReqData
        // object it used for promoteRetentionJudgeRequest.
        TalneNixLogic.retentionReceiveRequest(request, callback)
    }

    /**
     * 获取权益卡点续费信息
     * */
    fun getRenewLevelRequest(
        request: RenewLevelReqData,
        callback: RequestCallback<RenewLevelData>
    ) {
        TalneNixLogic.getRenewLevelRequest(request, callback)
    }

    /**
     * 获取商品升级说明
     * */
    fun getProductLevelUpExplainRequest(
        productId: String,
        callback: RequestCallback<ProductLevelUpExplainData>,
        traceId: String = TalneNixUUID.getUUID()
    ) {
        // traceId defaults to a fresh TalneNixUUID value on every call. A caller passes its own only
        // to tie several requests to one trace.
        TalneNixLogic.getProductLevelUpExplainRequest(productId, callback, traceId)
    }

    /**
     * 获取商品信息
     * */
    fun getProductList(
        request: ProductListReqData,
        callback: RequestCallback<ProductListData>
    ) {
        // Shares the ProductListData result type with queryProductByIds and the entrance product
        // queries, so one result handler fits all of them.
        TalneNixLogic.getProductList(request, callback)
    }

    /**
     * 根据商品Id获取商品信息
     * */
    fun queryProductByIds(
        request: QueryProductByIdsData,
        callback: RequestCallback<ProductListData>
    ) {
        // Looks products up by the ids in the request and answers with the same ProductListData as
        // getProductList.
        TalneNixLogic.queryProductByIds(request, callback)
    }

    /**
     * 获取商品权益
     * */
    fun getRightsList(
        request: RightsListReqData,
        callback: RequestCallback<RightsListData>
    ) {
        // Product-side rights list; the user-side view is getRightsInfo, which returns
        // UserRightsInfoData.
        TalneNixLogic.getRightsList(request, callback)
    }

    /**
     * 获取用户权益
     * */
    fun getRightsInfo(
        request: RightsInfoReqData,
        callback: RequestCallback<UserRightsInfoData>
    ) {
        TalneNixLogic.getRightsInfo(request, callback)
    }

    /**
     * 获取入口列表
     * */
    fun getEntranceList(callback: RequestCallback<EntranceListData>) {
        // Takes no request object, only a callback, and calls the delegate named entranceList.
        TalneNixLogic.entranceList(callback)
    }

    /**
     * Vip信息查询（不指定功能，查询全部）
     * 如果 Vip信息需要查询指定功能则 调用getVipInfoByGroup()。
     * */
    fun getVipInfo(
        request: VipInfoReqData,
        callback: RequestCallback<VipInfoData>
    ) {
        // Shares the VipInfoData result with getVipInfoByGroup. Only the request type differs
        // between the two.
        TalneNixLogic.getVipInfo(request, callback)
    }


    /**
     *
     * 区分VIP体系，查询会员信息
     * */
    fun getVipInfoByGroup(
        request: VipInfoByGroupReqData,
        callback: RequestCallback<VipInfoData>
    ) {
        // Same result type as getVipInfo, but the request names the group to query.
        TalneNixLogic.getVipInfoByGroup(request, callback)
    }

    /**
     *
     * 按入口查询会员信息
     * */
    fun getVipInfoByEntrance(
        request: VipInfoByEntranceReqData,
        callback: RequestCallback<VipInfoByEntranceData>
    ) {
        // Reports VipInfoByEntranceData rather than VipInfoData, so its handler differs from the
        // other vip queries.
        TalneNixLogic.getVipInfoByEntrance(request, callback)
    }

    /**
     *
     * 非MT体系，Vip信息获取
     * */
    fun gidRightCheck(
        appId: Long,
        callback: RequestCallback<String>,
        traceId: String = TalneNixUUID.getUUID()
    ) {
        // traceId is a fresh TalneNixUUID value per call unless one is given. Note that it comes
        // before the callback in the delegated call.
        TalneNixLogic.gidRightCheck(appId, traceId, callback)
    }

    /**
     * 进行拉起支付页
     * @param activity 传入Activity
     * @param callback 支付结果回调
     */
    fun pay(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        callback: RequestCallback<PayInfoData>,
        appId: Long = INVALID_APP_ID,
        synoDexChannel: TalneNixConstants.SynoDexPlatform? = null,
        staticsParams: Map<String, String> = mapOf(),
    ) {
        // appId defaults to INVALID_APP_ID, synoDexChannel to null and staticsParams to an empty
        // map. All of them are passed through unchanged.
        TalneNixLogic.pay(
            activity,
            request,
            callback,
            appId,
            synoDexChannel,
            staticsParams
        )
    }

    /**
     * 进行拉起支付页
     */
    fun payUnified(
        activity: FragmentActivity,
        request: UnifiedPayReqData,
        callback: RequestCallback<UnifiedPayResultData>? = null,
    ) {
        // callback is nullable and defaults to null, and it is passed on as given.
        // getPayResultLiveData carries the same UnifiedPayResultData type for callers that observe
        // results by tag instead.
        TalneNixLogic.payUnified(activity, request, callback)
    }

    /**
     * 取消订阅 获取UserContract
     * @param userContractReqData
     * @param callback 回调
     */
    fun getUserContract(
        userContractReqData: UserContractReqData,
        callback: RequestCallback<UserContractData>
    ) {
        // The request object and callback go to the delegate unchanged.
        TalneNixLogic.getUserContract(userContractReqData, callback)
    }

    /**
     * 获取商品下所有的有效合同
     * @param getValidContractReqData
     * @param callback 回调
     */
    fun getValidContractRequest(
        getValidContractReqData: GetValidContractReqData,
        callback: RequestCallback<GetValidContractData>
    ) {
        // Queries contracts by GetValidContractReqData. The group-based variants below take a
        // different request type but return the same GetValidContractData.
        TalneNixLogic.getValidContractRequest(getValidContractReqData, callback)
    }

    /**
     * 按分组获取有效合同
     */
    fun getValidContractByGroupRequest(
        request: GetValidContractByGroupReqData,
        callback: RequestCallback<GetValidContractData>
    ) {
        // Takes the same request and result types as getAllValidContractRequest, but calls a
        // different delegate.
        TalneNixLogic.getValidContractByGroupRequest(request, callback)
    }

    /**
     * 取消订阅 撤销签约关系
     * @param contractId 合同Id
     * @param callback 回调
     */
    fun unSign(
        contractId: String,
        callback: RequestCallback<CommonData>
    ) {
        // Takes only a contract id. relieveContract further down also needs accountId and
        // accountType.
        TalneNixLogic.unSign(contractId, callback)
    }

    /**
     * 进业务侧登录校验流程
     * */
    fun permissionCheck(
        request: PermissionCheckReqData,
        callback: RequestCallback<PermissionCheckData>
    ) {
        // The request and callback go to the delegate unchanged.
        TalneNixLogic.permissionCheck(request, callback)
    }

    /**
     * 支付后查询支付进度，延迟 5 秒检查
     * @param activity 传入Activity
     * @param callback 支付结果回调
     */
    fun payAndCheckProgress(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        callback: RequestCallback<ProgressCheckData>,
        appId: Long = INVALID_APP_ID,
        synoDexChannel: TalneNixConstants.SynoDexPlatform? = null,
        staticsParams: Map<String, String> = mapOf(),
    ) {
        // Passes a fixed wait of 5000 milliseconds. The overload near the end takes seconds and
        // multiplies them by 1000, so passing 5 there gives the same 5000 as this one.
        TalneNixLogic.payAndCheckProgress(
            activity,
            request,
            5000,
            callback,
            appId,
            synoDexChannel,
            staticsParams
        )
    }

    /**
     * Comparing with true turns the delegate's answer into a plain Boolean: false when it is false
     * or null, true only when it is true.
     */
    fun billingClientIsReady(): Boolean = TalneNixLogic.isBillingClientReady() == true

    /**
     * 通用单商品支付结果查询验证接口
     * @param request
     * @param callback 回调
     */
    fun progressCheck(
        request: ProgressCheckReqData,
        callback: RequestCallback<ProgressCheckData>
    ) {
        // Checks one payment result on demand. The payAndCheckProgress methods run this kind of
        // check themselves after their wait.
        TalneNixLogic.progressCheck(request, callback)
    }

    /**
     * 获取入口商品信息
     * */
    fun getEntranceProductList(
        request: EntranceProductReqData,
        callback: RequestCallback<ProductListData>
    ) {
        // Looks up products by the fields of EntranceProductReqData and answers with the same
        // ProductListData as getProductList.
        TalneNixLogic.getEntranceProductList(request, callback)
    }

    /**
     * 获取入口商品信息
     * */
    fun getEntranceProductListByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: RequestCallback<ProductListData>
    ) {
        // The first of three methods that take EntranceProductByBizCodeReqData. They differ only
        // in result type: ProductListData here, NewProductListsData and ProductListsData below.
        TalneNixLogic.getEntranceProductListByBizCode(request, callback)
    }

    /**
     * 获取入口商品信息（新接口）
     * */
    fun getNewEntranceProductListByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: RequestCallback<NewProductListsData>
    ) {
        // Same request type as getEntranceProductListByBizCode, but the callback expects
        // NewProductListsData.
        TalneNixLogic.getNewEntranceProductListByBizCode(request, callback)
    }

    /**
     * 获取入口商品组信息
     * */
    fun getEntranceProductsGroup(
        request: EntranceProductByBizCodeReqData,
        callback: RequestCallback<ProductListsData>
    ) {
        // Same request type again, answered as ProductListsData.
        TalneNixLogic.getEntranceProductsGroup(request, callback)
    }

    /**
     * 获取入口下的商品Banner
     */
    fun getEntranceBannerListByGroupRequest(
        reqData: EntranceBannerListByGroupReqData,
        callback: RequestCallback<BannersData>
    ) {
        // Banner data for an entrance. getBannerDataRequest uses its own request and result types.
        TalneNixLogic.getEntranceBannerListByGroupRequest(reqData, callback)
    }

    /**
     * 获取入口下的商品分类
     * */
    fun getEntranceCategoryListByGroup(
        reqData: EntranceCategoryListByGroupReqData,
        callback: RequestCallback<CategoriesData>
    ) {
        // The request and callback go to the delegate unchanged.
        TalneNixLogic.getEntranceCategoryListByGroup(reqData, callback)
    }

    /**
     * 获取入口下的商品Banner、分类和入口配置(新版)
     */
    fun entranceCategoryConfigListGyGroupRequest(
        request: EntranceCategoryConfigListByGroupReqData,
        callback: RequestCallback<EntranceCategoryConfigListByGroupData>
    ) {
        // The public name and the delegate name are spelled the same, "ListGyGroup". Keep them
        // matching if either is renamed.
        TalneNixLogic.entranceCategoryConfigListGyGroupRequest(request, callback)
    }

    /**
     * 获取验证用户合同
     * @param request
     * @param callback 回调
     */
    fun getAllValidContractRequest(
        request: GetValidContractByGroupReqData,
        callback: RequestCallback<GetValidContractData>
    ) {
        // Same request and result types as getValidContractByGroupRequest, but routed to
        // getAllValidContractRequest in TalneNixLogic.
        TalneNixLogic.getAllValidContractRequest(request, callback)
    }

    /**
     * 获取Banner
     */
    fun getBannerDataRequest(
        request: GetBannerDataReqData,
        callback: RequestCallback<GetBannerData>
    ) {
        // The request and callback go to the delegate unchanged.
        TalneNixLogic.getBannerDataRequest(request, callback)
    }

    /**
     * 美豆余额接口
     * @param callback
     */
    @Deprecated(
        "美豆余额接口, 被代币余额查询覆盖, 不再建议使用",
        ReplaceWith("TalneNix.getVirtualCurrencyBalance(appId, callback)", "com.renvozo.library.talnenix.TalneNix")
    )
    /**
     * appId has a default but comes before the callback, which has none. Kotlin callers that omit
     * appId must therefore name the callback argument.
     */
    fun getMeiDouBalance(
        appId: Long = INVALID_APP_ID,
        callback: RequestCallback<MDBalanceData>
    ) {
        // INVALID_APP_ID reaches the delegate as is when appId is omitted.
        TalneNixLogic.getMeiDouBalance(appId, callback)
    }

    /**
     * 美豆下单接口
     * @param mdPayReqData
     * @param callback
     */
    @Deprecated(
        "美豆下单接口, 被购物车下单覆盖, 不再建议使用",
        ReplaceWith("TalneNix.getVCSettlementRequest(product_ids, callback)", "com.renvozo.library.talnenix.TalneNix")
    )
    /**
     * Deprecated in favour of getVCSettlementRequest, which takes MYPayReqData and reports
     * VirtualCurrencySettlementData.
     */
    fun meiDouPayByShoppingCart(
        mdPayReqData: MDPayReqData,
        callback: RequestCallback<MDPayResultData>
    ) {
        // The request and callback go to the delegate unchanged.
        TalneNixLogic.meiDouPayByShoppingCart(mdPayReqData, callback)
    }

    /**
     * 美豆入口商品
     * @param entranceBizCode 入口 bizCode
     */
    fun getMeiDouEntranceProducts(
        appId: Long = INVALID_APP_ID,
        entranceBizCode: String,
        callback: RequestCallback<ProductListData>,
        verifyUserPromotion: Boolean = false,
        platform: Int = INVALID_PLATFORM_ID,
        traceId: String = TalneNixUUID.getUUID()
    ) {
        // Packs appId, entranceBizCode, verifyUserPromotion and traceId into one
        // MDEntranceReqData. From here on the call follows the same path as the overload that
        // takes the request object.
        val reqData = MDEntranceReqData(appId, entranceBizCode, verifyUserPromotion, traceId)
        // Hands over the request object just built.
        TalneNixLogic.getMeiDouEntranceProducts(reqData, callback)
    }

    /**
     * For callers that already hold an MDEntranceReqData. Nothing is filled in or defaulted here.
     */
    fun getMeiDouEntranceProducts(
        data: MDEntranceReqData,
        callback: RequestCallback<ProductListData>
    ) {
        TalneNixLogic.getMeiDouEntranceProducts(data, callback)
    }

    /**
     * 素材美豆定价查询
     * @param app_id
     * @param materialParams
     * @param callback
     */
    @Deprecated(
        "素材美豆定价查询, 被素材美叶定价查询覆盖, 不再建议使用",
        ReplaceWith("TalneNix.getMeiYeMaterials(app_id, materialParams,callback)", "com.renvozo.library.talnenix.TalneNix")
    )
    /**
     * As in getMeiDouBalance, the defaulted app_id comes before required parameters, so omitting
     * it needs named arguments.
     */
    fun getMeiDouMaterials(
        app_id: Long = INVALID_APP_ID,
        materialParams: MDMaterialReqData,
        callback: RequestCallback<MDMaterialData>
    ) {
        // app_id, materialParams and the callback go to the delegate in the order received.
        TalneNixLogic.getMeiDouMaterials(app_id, materialParams, callback)
    }

    /**
     * 美豆充值记录
     * @param appId
     * @param callback
     * @param count
     * @param cursor
     */
    fun getMeiDouReChargeLog(
        appId: Long,
        callback: RequestCallback<MDReChargeData>,
        count: Int? = null,
        cursor: String? = null
    ) {
        // count and cursor default to null and are passed on as null when omitted. Nothing here
        // sets a page size or starting cursor.
        TalneNixLogic.getMeiDouReChargeLog(appId, callback, count,cursor)
    }

    /**
     * 美豆消耗记录
     * @param appId
     * @param callback
     * @param count
     * @param cursor
     * @param reqData
     */
    fun getMeiDouConsumeLog(
        appId: Long,
        callback: RequestCallback<MDConsumeData>,
        count: Int? = null,
        cursor: String? = null,
        reqData: VirtualCurrencyBalanceReqData = VirtualCurrencyBalanceReqData()
    ) {
        // A new VirtualCurrencyBalanceReqData is created for each call that omits reqData, so
        // calls never share a default request object.
        TalneNixLogic.getMeiDouConsumeLog(appId, callback, count, cursor, reqData)
    }

    fun getVCSettlementRequest(
        payReqData: MYPayReqData,
        callback: RequestCallback<VirtualCurrencySettlementData>
    ) {
        // The replacement named in the deprecation of meiDouPayByShoppingCart.
        TalneNixLogic.getVCSettlementRequest(payReqData, callback)
    }

    /**
     * 素材美叶定价查询
     * @param app_id
     * @param materialParams
     * @param callback
     */
    fun getMeiYeMaterials(
        app_id: Long = INVALID_APP_ID,
        materialParams: MDMaterialReqData,
        callback: RequestCallback<MDMaterialData>
    ) {
        // Same parameters and result type as the deprecated getMeiDouMaterials; only the delegate
        // differs.
        TalneNixLogic.getMeiYeMaterials(app_id, materialParams, callback)
    }

    /**
     * 美叶充值记录
     * @param virtualRecharge
     * @param callback
     */
    fun getMeiYeReChargeLog(
        virtualRecharge: VirtualRecordReqData,
        callback: RequestCallback<MDReChargeData>
    ) {
        // The delegate here is named getMeiYeReChargeRequest, not getMeiYeReChargeLog.
        TalneNixLogic.getMeiYeReChargeRequest(virtualRecharge, callback)
    }

    /**
     * 美叶消耗记录
     * @param virtualRecharge
     * @param callback
     */
    fun getMeiYeConsumeLog(
        virtualRecharge: VirtualRecordReqData,
        callback: RequestCallback<MYConsumeData>
    ) {
        // Reports MYConsumeData, not the MDConsumeData of getMeiDouConsumeLog.
        TalneNixLogic.getMeiYeConsumeLog(virtualRecharge, callback)
    }

    /**
     * 设置默认appId
     * */
    fun setAppId(defaultAppId: String) {
        // Stores the value read as the appId default by the first getConfigAll overload on each
        // later call.
        RuntimeInfo.setDefaultAppId(defaultAppId)
    }

    /**
     * 获取google的sku列表
     * */
    fun getGoogleSkuList(skuType: String, callback: GoogleSkuListCallback) {
        // skuType goes to the delegate unchanged. tryGetHistorySkuList uses the separate history
        // query, not this one.
        TalneNixLogic.getGoogleSkuList(skuType, callback)
    }

    /**
     * 设置期望的国家
     * */
    fun setExpectedCountry(country: String) {
        // Writes into TalneNixConfig for later requests; nothing is sent by this call.
        TalneNixConfig.setExpectedCountry(country)
    }

    /**
     * 设置期望的语言
     * */
    fun setExpectedLanguage(expectedLanguage: String) {
        // Also a TalneNixConfig write; it takes effect for requests made after it.
        TalneNixConfig.setExpectedLanguage(expectedLanguage)
    }

    /**
     * 获取Google Play账号的国家码
     * */
    fun getGooglePlayCountryCode(
        iabProductId: String,
        isSub: Boolean,
        callback: GoogleAccountCountryCallback
    ) {
        // Also used by tryGetCountryCode, which supplies its own callback and stores the answer.
        TalneNixLogic.getGooglePlayCountryCode(iabProductId, isSub, callback)
    }

    /**
     * 设置是否是沙盒环境
     *
     * @param isSandbox 是否是沙盒环境
     */
    fun setIsSandbox(isSandbox: Boolean) {
        // Writes into TalneNixConfig; the setter there is spelled setIsSandBox.
        TalneNixConfig.setIsSandBox(isSandbox)
    }

    /**
     * 查询用户虚拟币代币余额信息
     *
     * @param appId APPId, 默认为 -1
     * @param callback 回调
     * @param traceId 追踪 ID
     */
    fun getVirtualCurrencyBalance(
        appId: Long = INVALID_APP_ID,
        callback: RequestCallback<VirtualCurrencyBalanceData>,
        traceId: String = TalneNixUUID.getUUID()
    ) {
        // The four arguments select the overload that takes an explicit request, with a new empty
        // VirtualCurrencyBalanceReqData created for this call.
        getVirtualCurrencyBalance(
            appId,
            callback,
            traceId,
            VirtualCurrencyBalanceReqData()
        )
    }

    /**
     *查询当前登录态的账号余额
     * @param callback 回调
     * @param traceId 追踪 ID
     */
    fun queryAccountBalance(
        callback:RequestCallback<AccountBalanceData>,
              traceId: String = TalneNixUUID.getUUID()
    ){
        // Forwards to the three-parameter overload below, with a new
        // VirtualCurrencyBalanceReqData.
        queryAccountBalance(callback,traceId, VirtualCurrencyBalanceReqData())
    }

    /**
     * 查询用户虚拟币代币余额信息
     * */
    fun getVirtualCurrencyBalance(
        appId: Long,
        callback: RequestCallback<VirtualCurrencyBalanceData>,
        traceId: String,
        reqData: VirtualCurrencyBalanceReqData
    ) {
        // appId, callback, traceId and reqData go to the delegate in that order.
        TalneNixLogic.getVirtualCurrencyBalance(appId, callback, traceId, reqData)
    }

    /**
     *查询当前登录态的账号余额
     */
    fun queryAccountBalance(
        callback:RequestCallback<AccountBalanceData>,
        traceId: String,
                reqData:VirtualCurrencyBalanceReqData
    ){
        // The delegate is queryAccountBalanceRequest; it takes no appId.
        TalneNixLogic.queryAccountBalanceRequest(callback,traceId,reqData)
    }

    /**
     * 打开Google Play内部的订阅服务
     * */
    fun openPlayStoreSubscriptions(context: Context, skuId: String) {
        // Hands the Context and skuId to TalneNixLogic; nothing comes back to the caller.
        TalneNixLogic.openPlayStoreSubscriptions(context, skuId)
    }

    /**
     * 获取GoogleHistorySku列表
     * */

    fun getGoogleHistorySkuList() {
        // A new generation is taken before any fetch starts, so the outcome of this run is
        // reported under it.
        val generation = GoogleHistorySkuState.beginRefresh()
        // Two retries with a 500 millisecond first wait, so at most three attempts in all.
        tryGetHistorySkuList(generation, 2, 500)
    }

    /**
     * One attempt per call, each in its own coroutine. A failure with retries left launches the
     * next attempt instead of looping. Starting from retries 2: try after 500 ms; on failure wait
     * 1500 ms with 1 retry left; on failure wait 3000 ms with 0 left; on a third failure give up.
     * The 5000 branch is reached only if a caller starts with more than two retries.
     */
    @JvmStatic
    private fun tryGetHistorySkuList(refreshGeneration: Long, retries: Int, delayMillis: Long) {
        // launch returns at once, so the caller never waits for the store.
        subscriptionWorkScope.launch {
            // delay suspends the coroutine without blocking a thread; the wait runs before the
            // query, including on the first attempt.
            delay(delayMillis)
            // Queries the "all_history" sku type. Success and failure both arrive through the
            // object below.
            getGoogleHistorySkuList("all_history", object : GoogleHistorySkuListCallback {
                override fun onComplete(skuList: String) {
                    // The list is stored together with the generation it was fetched for.
                    GoogleHistorySkuState.completeRefresh(refreshGeneration, skuList)
                }

                override fun onFailed(msg: String) {
                    // retries counts what is left. The when below picks the next wait from the
                    // current count, before it is decreased.
                    if (retries > 0) {
                        // 剩余重试次数决定下次重试前的等待时间
                        tryGetHistorySkuList(
                            refreshGeneration = refreshGeneration,
                            retries = retries - 1,
                            delayMillis = when (retries) {
                                1 -> 3_000
                                2 -> 1_500
                                else -> 5_000
                            }
                        )
                        // Returning here keeps failRefresh from running while another attempt is
                        // pending. Only the last failure is reported.
                        return
                    }
                    // Marks this generation's refresh as failed after all retries are used.
                    GoogleHistorySkuState.failRefresh(refreshGeneration)
                    // Runs the interface's default onFailed, whose body in this object is empty.
                    super.onFailed(msg)
                }
            })
        }
    }

    /**
     * 获取GoogleHistorySku列表
     * */
    fun getGoogleHistorySkuList(
        skuType: String,
        callback: GoogleHistorySkuListCallback
    ) {
        // Used both by callers and by tryGetHistorySkuList with "all_history".
        TalneNixLogic.getGoogleHistorySkuList(skuType, callback)
    }

    /**
     * 设置App回跳地址
     * */
    fun setAppReturnUrl(appReturnUrl: String?) {
        // A null argument is stored as an empty string, so RuntimeInfo never receives null from
        // here.
        RuntimeInfo.setAppReturnUrl(appReturnUrl ?: "")
    }

    /**
     * 设置支付回跳地址
     * */
    fun setPaymentReturnUrl(returnUrl: String?) {
        // The same null handling as setAppReturnUrl.
        RuntimeInfo.setPaymentReturnUrl(returnUrl ?: "")
    }

    /**
     * 获取当前Google账号的国家
     */

    fun googleAccountCountry(): String {
        // Reads whatever RuntimeInfo holds, whether stored from a store query or through an
        // override setter. tryGetCountryCode checks this value for emptiness before fetching.
        return RuntimeInfo.getGoogleAccountCountry()

    }

    /**
     * 设置GoogleAccount的国家
     */

    fun setGoogleAccountCountry(country: String) {
        // Trims, then upper-cases with Kotlin's locale-independent uppercase, so " us " is stored
        // as "US". setGoogleAccountCountryForPre passes its value without this step.
        RuntimeInfo.setGoogleAccountCountryOverride(country.trim().uppercase())

    }

    /**
     * appId is a required Long here, with no INVALID_APP_ID default.
     */
    fun getRedeemPrefix(appId: Long, callback: RequestCallback<GetRedeemPrefixData>) {
        TalneNixLogic.getRedeemPrefix(appId, callback)
    }

    /**
     * 设置GoogleAccount的国家（仅预发环境生效）
     */

    fun setGoogleAccountCountryForPre(country: String): Boolean {
        // Outside the PRE environment this returns false and changes nothing. The country is
        // passed through as given, without trimming or case change, and it goes to the override
        // setter, so a later store report does not replace it.
        if (RuntimeInfo.getApiEnvironment() != TalneNixAppOptions.ApiEnvironment.PRE) {
            // No override is stored when this returns false.
            return false
        }
        // Stored exactly as given, unlike setGoogleAccountCountry, which trims and upper-cases it.
        RuntimeInfo.setGoogleAccountCountryOverride(country)
        return true
    }

    /**
     * 设置Dukpay是否使用应用内浏览器
     * */
    fun setDukpayInAppBrowserEnabled(enabled: Boolean) {
        // Writes into RuntimeInfo for later payments; nothing is sent by this call.
        RuntimeInfo.setDukpayInAppBrowserEnabled(enabled)
    }

    /**
     * 设置Google是否支持将权益归属到uid
     */
    fun setGoogleSupportsRightsToUid(enabled: Boolean) {
        // Writes into RuntimeInfo for later requests.
        RuntimeInfo.setGoogleSupportsRightsToUid(enabled)
    }

    /**
     * 设置请求是否携带AccessToken头
     * */
    fun setAccessTokenHeaderEnabled(enabled: Boolean) {
        // Stored on SubRequest, not RuntimeInfo, and read when requests are built.
        SubRequest.setAccessTokenHeaderEnabled(enabled)
    }

    /**
     * 设置是否中断BillingClient就绪流程
     * */
    fun setBillingClientReadyInterrupt(isInterrupt: Boolean) {
        // Writes the flag into RuntimeInfo; billingClientIsReady reports through TalneNixLogic.
        RuntimeInfo.setBillingClientReadyInterrupt(isInterrupt)
    }

    /**
     * 设置收银台主题
     * */
    fun setCashierTheme(theme: Int) {
        // Passed to TalneNixLogic rather than stored in a config object here.
        TalneNixLogic.setCashierTheme(theme)
    }

    /**
     * 设置渠道
     */
    fun setChannel(channel: String) {
        // Writes into TalneNixConfig. The Channel given to init is a separate value handed to
        // TalneNixLogic.init.
        TalneNixConfig.setChannel(channel)
    }

    /**
     * 获取支付结果监听
     */
    fun getPayResultLiveData(tag: String): LiveData<Event<UnifiedPayResultData>> {
        // The LiveData is looked up by tag; its value stays null until a result for the tag arrives.
        return TalneNixLogic.getPayResultLiveData(tag)
    }

    /**
     * 设置gid
     */
    fun setGid(gid: String) {
        // Writes into TalneNixConfig for later requests.
        TalneNixConfig.setGid(gid)
    }

    /**
     * 设置 Token
     */
    fun setUserIdAccessToken(accessToken: String?) {
        // accessToken may be null and is passed on as null, unlike the return URLs above, which
        // turn null into an empty string.
        TalneNixConfig.setUserIdAccessToken(accessToken)
    }

    /**
     * 设置是否隐私
     */
    fun setPrivacyControl(privacyControl: Boolean) {
        // Writes into TalneNixConfig for later requests.
        TalneNixConfig.setPrivacyControl(privacyControl)
    }

    /**
     * 检查设备变更
     */

    fun getIabTokenValid(
        tradeType: String,
        uid: String,
        callBack: DeviceChangeCheckCallback,
        context: Context
    ) {
        // The arguments are reordered: the callback goes before the Context in the delegated call.
        TalneNixLogic.getIabTokenValid(tradeType, uid, callBack, context)
    }

    /**
     * 设备变更
     */

    fun deviceChange(
        reqData: GetTransactionIdReqData,
        callback: RequestCallback<CommonData>
    ) {
        // The request and callback go to the delegate unchanged.
        TalneNixLogic.deviceChange(reqData, callback)
    }

    /**
     * 使用兑换码
     */
    fun useRedeemCode(
        request: UseRedeemCodeReqData,
        callback: RequestCallback<UseRedeemCodeData>
    ) {
        // The request and callback go to the delegate unchanged.
        TalneNixLogic.useRedeemCode(request, callback)
    }

    /**
     * 关闭支付Dialog
     * */
    fun closePayDialog() {
        // Takes no arguments; which dialog is open is tracked by TalneNixLogic.
        TalneNixLogic.closePayDialog()
    }

    /**
     * 设置是否是国内Google渠道
     */
    fun setIsDomesticGoogleChannel(isDomesticGoogleChannel: Boolean) {
        // Writes the flag into RuntimeInfo for later requests.
        RuntimeInfo.setDomesticGoogleChannel(isDomesticGoogleChannel)
    }

    /**
     * 获取功能免费策略
     * */
    fun getFunctionStrategyFree(
        appId: Long,
        functionCode: String,
        count: Int,
        queryGroup: Boolean,
        callback: RequestCallback<GetFunctionStrategyFreeData>,
        traceId: String = TalneNixUUID.getUUID(),
        customData: String = "",
        memberGroup: String = ""
    ) {
        // All eight values go on in declared order. customData and memberGroup default to empty
        // strings and traceId to a fresh TalneNixUUID value.
        TalneNixLogic.getFunctionStrategyFree(
            appId,
            functionCode,
            count,
            queryGroup,
            callback,
            traceId,
            customData,
            memberGroup
        )
    }

    /**
     * 功能扣费校验接口
     * */
    fun functionUserCheck(
        appId: Long,
        functionCode: String,
        count: Int,
        callback: RequestCallback<ConsumeData>,
        traceId: String = TalneNixUUID.getUUID(),
        customData: String = "",
        memberGroup: String = ""
    ) {
        // Same parameters as functionUserConsume except messageId, and the same ConsumeData
        // result, so one handler can serve check and consume.
        TalneNixLogic.functionUserCheck(
            appId,
            functionCode,
            count,
            callback,
            traceId,
            customData,
            memberGroup
        )
    }

    /**
     * 指令请求接口
     * */
    fun commandRequest(
        requestData: CommandRequestData,
        callback: AgencyRequestCallback
    ) {
        // Reports through AgencyRequestCallback, whose body may be null, instead of the success
        // and failure pair of RequestCallback.
        TalneNixLogic.commandRequest(requestData, callback)
    }

    /**
     * 功能扣费接口
     * */
    fun functionUserConsume(
        appId: Long,
        functionCode: String,
        count: Int,
        messageId: String,
        callback: RequestCallback<ConsumeData>,
        traceId: String = TalneNixUUID.getUUID(),
        customData: String = "",
        memberGroup: String = ""
    ) {
        // messageId is the one argument that functionUserCheck lacks; everything else passes
        // through in the same order.
        TalneNixLogic.functionUserConsume(
            appId,
            functionCode,
            count,
            messageId,
            callback,
            traceId,
            customData,
            memberGroup
        )
    }

    /**
     * 获取指定功能的入口商品列表
     * */
    fun getEntranceProductsByFunction(
        appId: Long,
        functionCode: String,
        count: Int,
        callback: RequestCallback<GetEntranceProductsByFunctionData>,
        traceId: String = TalneNixUUID.getUUID(),
        customData: String = "",
        memberGroup: String = ""
    ) {
        // count becomes text here, so a count of 3 is sent as "3". customData and memberGroup are
        // set on the object afterwards, because the constructor takes only four values.
        val data = EntranceProductByFunctionReqData(appId, functionCode, count.toString(), traceId)
        data.custom_data = customData
        data.member_group = memberGroup
        TalneNixLogic.getEntranceProductsByFunction(data, callback)
    }

    /**
     * 获取指定功能的入口商品列表
     * */
    fun getEntranceProductsByFunction(
        data: EntranceProductByFunctionReqData,
        callback: RequestCallback<GetEntranceProductsByFunctionData>
    ) {
        // For callers that already built the request; no defaults are applied.
        TalneNixLogic.getEntranceProductsByFunction(data, callback)
    }

    /**
     * 设置事件回调
     * */
    fun setTalneNixEventCallback(eventCallback: TalneNixEventCallback) {
        // Registers the receiver of TalneNixEventCallback events through StatisticsUtils.
        StatisticsUtils.setTalneNixEventCallback(eventCallback)
    }

    /**
     * 设置自定义加载Dialog
     */

    fun setCustomLoadingCallback(payDialogCallback: PayDialogCallback) {
        // Passed to TalneNixLogic, which shows and dismisses the loading dialog through it.
        TalneNixLogic.setCustomLoadingCallback(payDialogCallback)
    }

    /**
     * 设置Iab配置，并获取Google账号的国家码
     * */
    fun setIabConfig(
        iabProductId: String,
        isSub: Boolean,
        isRefresh: Boolean = false
    ) {
        // The product id and subscription flag are stored before any fetch, so RuntimeInfo keeps
        // them even if the country lookup fails or is skipped.
        RuntimeInfo.setIabProductId(iabProductId)
        RuntimeInfo.setIabSub(isSub)
        // With isRefresh false and a country already known, nothing is fetched. Otherwise up to
        // three attempts follow, with waits of 500, 1500 and 3000 ms.
        tryGetCountryCode(isRefresh, iabProductId, isSub, 2, 500)
    }

    /**
     * 获取功能价格
     */

    fun getFunctionPrice(
        data: FunctionPriceReqData,
        callback: RequestCallback<GetFunctionPriceData>
    ) {
        TalneNixLogic.getFunctionPrice(data, callback)
    }

    /**
     * Each retry calls this method again, so the guard below runs before every attempt. If a
     * country appears in the meantime and isRefresh is false, the remaining retries stop quietly.
     */
    @JvmStatic
    private fun tryGetCountryCode(
        isRefresh: Boolean,
        iabProductId: String,
        isSub: Boolean,
        retries: Int,
        delayMillis: Long
    ) {
        // isRefresh true forces a fetch even when a country is already stored.
        if (RuntimeInfo.getGoogleAccountCountry().isNotEmpty() && isRefresh.not()) {
            return
        }
        // Runs on subscriptionWorkScope, so setIabConfig returns before any answer arrives.
        subscriptionWorkScope.launch {
            delay(delayMillis)
            // Uses the public getGooglePlayCountryCode with a callback that stores the result
            // itself.
            getGooglePlayCountryCode(
                iabProductId,
                isSub,
                object : GoogleAccountCountryCallback {
                    override fun onComplete(country: String) {
                        // Stores through setGoogleAccountCountry, not the override setter used by
                        // the public country setters.
                        RuntimeInfo.setGoogleAccountCountry(country)
                    }

                    override fun onFailed(msg: String) {
                        // The same schedule as the history fetch: the wait depends on retries
                        // before it is decreased.
                        if (retries > 0) {
                            // 剩余重试次数决定下次重试前的等待时间
                            tryGetCountryCode(
                                isRefresh,
                                iabProductId,
                                isSub,
                                retries - 1,
                                when (retries) {
                                    1 -> 3_000
                                    2 -> 1_500
                                    else -> 5_000
                                }
                            )
                            // Skips the final failure report while another attempt is pending.
                            return
                        }
                        // Runs the interface's default onFailed, which is empty. Unlike the
                        // history fetch, there is no state to mark as failed.
                        super.onFailed(msg)
                    }
                })
        }
    }

    /**
     * 支付并检查进度
     * @param delayCheckTime 检查前的延迟，单位秒
     */
    fun payAndCheckProgress(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        delayCheckTime: Int,
        callback: RequestCallback<ProgressCheckData>,
        appId: Long = INVALID_APP_ID,
        synoDexChannel: TalneNixConstants.SynoDexPlatform? = null,
        staticsParams: Map<String, String> = mapOf(),
    ) {
        // Converts seconds to milliseconds: a delayCheckTime of 3 gives 3000.
        TalneNixLogic.payAndCheckProgress(
            activity,
            request,
            delayCheckTime * 1000,
            callback,
            appId,
            synoDexChannel,
            staticsParams
        )
    }

    fun relieveContract(
        contractId: String,
        accountId: String,
        accountType: Int,
        callback: RequestCallback<CommonData>,
        traceId: String = TalneNixUUID.getUUID()
    ) {
        // traceId is last in both signatures, unlike gidRightCheck, where it moves ahead of the
        // callback.
        TalneNixLogic.relieveContract(contractId, accountId, accountType, callback, traceId)
    }

    fun revoke(
        orderId: String,
        callback: RequestCallback<CommonData>
    ) {
        // The order id and callback go to the delegate unchanged.
        TalneNixLogic.revoke(orderId, callback)
    }

    /**
     * Callback for commandRequest. Its single method gets the AgentData body, which may be null.
     */
    interface AgencyRequestCallback {
        /**
         * 回调
         */
        fun onCallback(returnBody: AgentData?)
    }

    interface TalneNixEventCallback {
        /**
         * Receives every statistics event registered through setTalneNixEventCallback, with its
         * parameters as string pairs.
         */
        fun onEvent(eventName: String, eventParam: HashMap<String, String>)
    }

    /**
     * Answer of getIabTokenValid: the bound uid and gid beside the current ones, plus an Int type.
     */
    interface DeviceChangeCheckCallback {
        fun onCallback(
            bindUid: String,
            bindGid: String,
            nowUid: String,
            nowGid: String,
            type: Int
        )

        /**
         * The empty default lets implementers leave failure unhandled.
         */
        fun onFailure(msg: String) {
        }
    }

    /**
     * Answer of getGoogleSkuList. orderId may be null, while tokens is always a non-null String.
     */
    interface GoogleSkuListCallback {
        /** 单个商品需要的会话token */
        fun onComplete(orderId: String?, tokens: String)

        fun onFailed(msg: String) {}
    }

    /**
     * The one string passed to onComplete is what tryGetHistorySkuList stores as the sku list,
     * despite the parameter name orderId.
     */
    interface GoogleHistorySkuListCallback {
        fun onComplete(orderId: String)

        fun onFailed(msg: String) {}
    }

    /**
     * Receives the country found by getGooglePlayCountryCode, including the lookups started by
     * tryGetCountryCode.
     */
    interface GoogleAccountCountryCallback {
        /** 账号对应的国家 */
        fun onComplete(country: String)

        fun onFailed(msg: String) {}
    }

    /**
     * Set through setCustomLoadingCallback. Both methods receive the Context for showing or
     * dismissing the dialog.
     */
    interface PayDialogCallback {
        /** 加载Dialog */
        fun showPayDialog(context: Context)

        /** 关闭Dialog */
        fun dismissPayDialog(context: Context)
    }

    /**
     * Generic result callback. The request layer calls onCallback only with a parsed body.
     */
    interface RequestCallback<T> {
        /** 请求成功回调 */
        fun onCallback(requestBody: T)

        /** 请求失败回调 */
        fun onFailure(error: ErrorData)

        /** 是否是弱引用回调, 默认否 */
        fun isWeakReferenceCallBack(): Boolean {
            return false
        }
    }
}
