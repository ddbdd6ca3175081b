package com.renvozo.mtgplaysub

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.CommonData
import com.renvozo.library.talnenix.bean.EntranceProductByBizCodeReqData
import com.renvozo.library.talnenix.bean.EntranceProductReqData
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetTransactionIdReqData
import com.renvozo.library.talnenix.bean.PayInfoData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.bean.RightsListData
import com.renvozo.library.talnenix.bean.RightsListReqData
import com.renvozo.library.talnenix.bean.TransactionCreateReqData
import com.renvozo.library.talnenix.bean.TransactionInfoData
import com.renvozo.library.talnenix.core.TalneNixPlatform
import com.renvozo.library.talnenix.core.api.EntranceByBizCodeRequest
import com.renvozo.library.talnenix.core.api.EntranceProductsGroupRequest
import com.renvozo.library.talnenix.core.api.ProEntranceRequest
import com.renvozo.library.talnenix.core.api.RightsListRequest
import com.renvozo.library.talnenix.core.config.TalneNixConstants

/**
 * Stand-in for the Google Play billing platform (the store's billing library is not available
 * here). Products and rights still come from the subscription server; the store side answers
 * unpaid: a purchase ends as cancelled, the account owns nothing and has no store country.
 * Only a test's own call to [setPaidForTest] makes purchases succeed. Loaded by name from
 * TalneNixLogic for the GOOGLE and ALL channels.
 */
class MTGPlaySubLogic : TalneNixPlatform {
    private var ready = false
    private var cachedAppId = -1L

    override fun initPlatform(context: Context, apiEnvironment: TalneNixAppOptions.ApiEnvironment) {
        ready = true
    }

    override fun isBillingClientReady(): Boolean = ready

    override fun pay(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        callback: TalneNix.RequestCallback<PayInfoData>,
        staticsParams: Map<String, String>
    ) {
        pay(activity, cachedAppId, request, callback, null, staticsParams)
    }

    override fun pay(
        activity: FragmentActivity,
        appId: Long,
        request: TransactionCreateReqData,
        callback: TalneNix.RequestCallback<PayInfoData>,
        synoDexChannel: TalneNixConstants.SynoDexPlatform?,
        staticsParams: Map<String, String>
    ) {
        if (paidForTest) {
            callback.onCallback(PayInfoData(TEST_ORDER_ID, "paid", ""))
        } else {
            callback.onFailure(unpaid())
        }
    }

    override fun payAndCheckProgress(
        activity: FragmentActivity,
        appId: Long,
        request: TransactionCreateReqData,
        delayCheckTime: Int,
        callback: TalneNix.RequestCallback<ProgressCheckData>,
        synoDexChannel: TalneNixConstants.SynoDexPlatform?,
        staticsParams: Map<String, String>
    ) {
        if (paidForTest) {
            callback.onCallback(ProgressCheckData(TEST_ORDER_ID, request.product_type, 1, 1, 1))
        } else {
            callback.onFailure(unpaid())
        }
    }

    override fun payAndCheckProgress(
        activity: FragmentActivity,
        request: TransactionCreateReqData,
        delayCheckTime: Int,
        callback: TalneNix.RequestCallback<ProgressCheckData>,
        staticsParams: Map<String, String>
    ) {
        payAndCheckProgress(activity, cachedAppId, request, delayCheckTime, callback, null, staticsParams)
    }

    /** The store has no order to revoke. */
    override fun revoke(orderId: String, callback: TalneNix.RequestCallback<CommonData>) {
        callback.onFailure(ErrorData(ERROR_NO_STORE, "no store order"))
    }

    override fun setCachedAppID(appId: Long) {
        cachedAppId = appId
    }

    override fun setCashierTheme(theme: Int) = Unit

    /** No store transaction is ever in progress. */
    override fun getTransactionInfo(): TransactionInfoData? = null

    override fun getEntranceProductList(
        request: EntranceProductReqData,
        callback: TalneNix.RequestCallback<ProductListData>
    ) {
        cachedAppId = request.app_id
        ProEntranceRequest(request, TalneNixAppOptions.Channel.GOOGLE)
            .subRequestGet(callback, ProductListData::class.java)
    }

    override fun getEntranceProductListByBizCode(
        request: EntranceProductByBizCodeReqData,
        callback: TalneNix.RequestCallback<ProductListData>
    ) {
        cachedAppId = request.app_id
        EntranceByBizCodeRequest(request, TalneNixAppOptions.Channel.GOOGLE)
            .subRequestGet(callback, ProductListData::class.java)
    }

    override fun getEntranceProductsGroup(
        request: EntranceProductByBizCodeReqData,
        callback: TalneNix.RequestCallback<ProductListsData>
    ) {
        cachedAppId = request.app_id
        EntranceProductsGroupRequest(request, TalneNixAppOptions.Channel.GOOGLE)
            .subRequestGet(callback, ProductListsData::class.java)
    }

    override fun getRightsList(
        request: RightsListReqData,
        callback: TalneNix.RequestCallback<RightsListData>
    ) {
        RightsListRequest(request, TalneNixAppOptions.Channel.GOOGLE)
            .subRequestGet(callback, RightsListData::class.java)
    }

    /** The store holds no purchase tokens, so there is no device change to report. */
    override fun deviceChange(
        reqData: GetTransactionIdReqData,
        callback: TalneNix.RequestCallback<CommonData>
    ) {
        callback.onFailure(ErrorData(ERROR_NO_STORE, "no store purchases"))
    }

    override fun gidRightCheck(appId: Long, traceId: String, callback: TalneNix.RequestCallback<String>) {
        callback.onFailure(ErrorData(ERROR_NO_STORE, "no store purchases"))
    }

    override fun closePayDialog() = Unit

    override fun getIabTokenValid(
        tradeType: String,
        uid: String,
        callBack: TalneNix.DeviceChangeCheckCallback,
        context: Context
    ) {
        callBack.onFailure("no store purchases")
    }

    override fun setCustomLoadingCallback(payDialogCallback: TalneNix.PayDialogCallback) = Unit

    /** The account owns no store products: no order and no tokens. */
    override fun getGoogleSkuList(skuType: String, callback: TalneNix.GoogleSkuListCallback) {
        callback.onComplete(null, "")
    }

    override fun getGoogleHistorySkuList(
        skuType: String,
        callback: TalneNix.GoogleHistorySkuListCallback
    ) {
        callback.onComplete("")
    }

    override fun getGooglePlayCountryCode(
        iabProductId: String,
        isSub: Boolean,
        callback: TalneNix.GoogleAccountCountryCallback
    ) {
        callback.onFailed("no store account")
    }

    override fun openPlayStoreSubscriptions(context: Context, skuId: String): Boolean = false

    companion object {
        /** The purchase sheet was closed without paying. */
        private const val ERROR_UNPAID = "20004"
        private const val ERROR_NO_STORE = "20003"
        private const val TEST_ORDER_ID = "test-order"

        @Volatile
        private var paidForTest = false

        /** For tests only: makes later purchases succeed (true) or end unpaid again (false). */
        @VisibleForTesting
        @JvmStatic
        fun setPaidForTest(paid: Boolean) {
            paidForTest = paid
        }

        private fun unpaid() = ErrorData(ERROR_UNPAID, "purchase not completed")
    }
}
