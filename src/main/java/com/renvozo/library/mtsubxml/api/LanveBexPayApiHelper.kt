/*
 * Runs a subscription purchase from the login check to the result shown on screen. toPay resolves
 * the pay platform and sends DUKPAY products through a login step. Other products go to
 * checkLoginAndPay, which may run an IAB token check first. Every path ends in doPay, which builds
 * the statistics map and places the order through LanveBexApiHelper.createSubProductOrder. The
 * outcome arrives in ProgressCheckCallback, which reports a stat point, then shows or forwards the
 * result, or picks a single toast or dialog for the error. A PayDialogCallback made per order
 * shows and hides the shared loading dialog between onLoading and the outcome. The last functions
 * build the resume-guide dialog and route its buttons through login or account switch.
 */
package com.renvozo.library.mtsubxml.api

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNix.RequestCallback
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.LoginVipData
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.PopupConfigData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.config.TalneNixConstants.SynoDexPlatform
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.VipWindowCallback
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialog
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialogHelper.LoadingDialogCallback
import com.renvozo.library.mtsubxml.ui.LanveBexToastDialog
import com.renvozo.library.mtsubxml.widget.BackKeyListener
import com.renvozo.library.mtsubxml.widget.CloseClickListener
import com.renvozo.library.mtsubxml.widget.TwoButtonAlertDialog
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.NegativeButtonClickListener
import com.renvozo.library.mtsubxml.widget.PositiveClickListener
import com.renvozo.library.mtsubxml.widget.RetainDialog
import com.renvozo.library.mtsubxml.widget.PayFailedRetainDialog
import com.renvozo.library.mtsubxml.widget.SubAlertDialog
import lanvebex.account.AccountProvider
import lanvebex.account.AccountUtils
import lanvebex.account.LoginGuard
import lanvebex.account.PayLoginCallback
import kotlinx.coroutines.launch
import app.subscribe.bridge.NoOpClickListener
import android.content.DialogInterface
import app.pricing.dispatcher
import app.pricing.registerCallback
import app.pricing.unregisterCallback
import app.pricing.PaymentResultDialogs
import app.pricing.ResumeGuideActionClickListener
import app.pricing.ResumeGuideStatClickListener
import app.pricing.SubPointReporter
import talnenix.util.ErrorChecks
import talnenix.util.ProductListHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 支付相关的辅助类
 */
object LanveBexPayApiHelper {
    /** Whether the retain dialog after a failed payment was shown (the negative button clears it). */
    @JvmField
    var popupShown = false
    /**
     * Receives the outcome of one order placed by doPay. doPay's forceRefresh argument arrives
     * here as useDialog. useDialog decides whether success goes through a dialog or straight to
     * payCallback. Together with showDialogOnError it also decides whether an error gets any UI.
     * payDialogCallback is registered only while the order is in flight.
     */
    class ProgressCheckCallback(
        private val payDialogCallback: TalneNix.PayDialogCallback,
        @JvmField val payArgs: PayArgs,
        private val useDialog: Boolean,
        @JvmField val payCallback: TalneNix.RequestCallback<ProgressCheckData>,
        private val showDialogOnError: Boolean
    ) : ApiCallback<ProgressCheckData> {
        override fun onLoading() {
            // Installs dispatcher as the SDK's custom loading callback and registers this order's
            // PayDialogCallback, so the SDK's show and hide requests reach the loading dialog
            // until onSuccess or onError unregisters it.
            TalneNix.setCustomLoadingCallback(dispatcher)
            registerCallback(payDialogCallback)
        }

        override fun onSuccess(data: ProgressCheckData) {
            // The success point is reported before any UI or callback runs, with an empty string
            // and nulls for the last three arguments.
            SubPointReporter.reportPaySuccess(
                payArgs.staticsParams,
                payArgs.talneNixWindowConfig.pointArgs,
                payArgs.productData,
                "", null, null,
            )
            // A window VipWindowCallback is told twice. First onPayResult gets a fresh
            // PayResultData(true, false) carrying the check data and payArgs.payResultType.
            val vipWindowCallback = payArgs.talneNixWindowConfig.vipWindowCallback
            if (vipWindowCallback != null) {
                val resultData = PayResultData(true, false)
                resultData.progressCheckData = data
                resultData.payResultType = payArgs.payResultType
                vipWindowCallback.onPayResult(resultData, payArgs.productData)
            }
            // Second, handlePayResult gets another PayResultData built the same way and an
            // ActionCallback. Showing the result is left to that action, so it happens only when
            // the window callback runs it.
            if (payArgs.talneNixWindowConfig.vipWindowCallback != null) {
                val resultData = PayResultData(true, false)
                resultData.progressCheckData = data
                resultData.payResultType = payArgs.payResultType
                payArgs.talneNixWindowConfig.vipWindowCallback?.handlePayResult(
                    resultData,
                    payArgs.productData,
                    object : TalneNixXmlLauncher.ActionCallback {
                        override fun run() {
                            showPayResult(data)
                        }
                    }
                )
            }
            // Without a window callback the result is shown at once.
            if (payArgs.talneNixWindowConfig.vipWindowCallback == null) {
                showPayResult(data)
            }
            // Unregistered last, so the loading dialog can still be driven while the result is
            // handed out above.
            unregisterCallback(payDialogCallback)
        }

        /** The success dialog (with [useDialog]) or straight the caller's callback. */
        private fun showPayResult(data: ProgressCheckData) {
            run {
                // With useDialog the caller's callback is not called here. It is wrapped with the
                // data in ProgressCheckTask and given to the success dialog, along with the
                // window's theme, countdown and background image.
                if (useDialog) {
                    PaymentResultDialogs.showSuccessDialogForProduct(
                        payArgs.activity,
                        payArgs.talneNixWindowConfig.themePathInt,
                        payArgs.productData,
                        payArgs.talneNixWindowConfig.payDialogOkCountDown,
                        payArgs.talneNixWindowConfig.alertBackgroundImage,
                        ProgressCheckTask(payCallback, data)
                    )
                } else {
                    // Without useDialog the caller gets the check data directly and no dialog
                    // appears.
                    payCallback.onCallback(data)
                }
            }
        }

        override fun onError(error: ErrorData) {
            // The failure is reported with a new ConcurrentHashMap copied from staticsParams, not
            // the shared map itself.
            SubPointReporter.reportPayFailed(
                ConcurrentHashMap(payArgs.staticsParams),
                payArgs.talneNixWindowConfig.pointArgs,
                payArgs.productData, error, "", null, null
            )
            // The caller always learns of the failure before any UI choice is made. The checks
            // below run in order and the first match returns, so at most one toast or dialog
            // appears per error.
            unregisterCallback(payDialogCallback)
            payCallback.onFailure(error)
            // Example: doPay(args, cb, false, false) leads here with useDialog false and
            // showDialogOnError false, so cb.onFailure is the only effect.
            if (!useDialog && !showDialogOnError) {
                return
            }
            // This error kind ends silently after the failure callback.
            if (ErrorChecks.isGoogleSubChannelError(error)) {
                return
            }
            if (ErrorChecks.isPromotionAlreadyError(error)) {
                // Toast on the activity's fragment manager under the tag "LanveBexLoadingDialog".
                // If no application context is available, the ?. chain yields null and toString()
                // makes the text "null". The other resource-based toasts below share this.
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    RuntimeInfo.getApplicationContext()?.resources
                        ?.getString(R.string.talnenix_vip__dialog_vip_sub_promotion_already)
                        .toString()
                ).show(
                    payArgs.activity.supportFragmentManager,
                    "LanveBexLoadingDialog"
                )
                return
            }
            if (ErrorChecks.matchesErrorCode(error, "")) {
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    RuntimeInfo.getApplicationContext()?.resources
                        ?.getString(R.string.talnenix_vip__dialog_vip_sub_suspended_error)
                        .toString()
                ).show(
                    payArgs.activity.supportFragmentManager,
                    "LanveBexLoadingDialog"
                )
                return
            }
            // Same toast pattern, with the already-owned text.
            if (ErrorChecks.isAlreadyOwnedError(error)) {
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    RuntimeInfo.getApplicationContext()?.resources
                        ?.getString(R.string.talnenix_vip__dialog_vip_sub_already_owned)
                        .toString()
                ).show(
                    payArgs.activity.supportFragmentManager,
                    "LanveBexLoadingDialog"
                )
                return
            }
            if (ErrorChecks.isStoreAppMissingError(error)) {
                // The missing-store-app case builds a non-cancelable two-button dialog. Cancel
                // uses NoOpClickListener, and the positive button calls onConfirm on an
                // AppStoreLauncher built with 2 and the activity. The SDK pay dialog is closed
                // right after the alert is shown.
                val openGooglePlayCallBack = AppStoreLauncher(
                    2,
                    payArgs.activity
                )
                val alertBuilder = TwoButtonAlertDialog.Builder(payArgs.activity)
                alertBuilder.cancelable = false
                alertBuilder
                    .setTitle(R.string.talnenix_vip__share_uninstalled)
                    .setNegativeButton(
                        R.string.talnenix_vip__dialog_vip_sub_payment_failed_cancel,
                        NoOpClickListener()
                    )
                    .setPositiveButton(
                        R.string.talnenix_vip__share_uninstalled_togo,
                        DialogInterface.OnClickListener { _, _ -> openGooglePlayCallBack.onConfirm() }
                    )
                    .create(payArgs.talneNixWindowConfig.themePathInt)
                    .show()
                TalneNix.closePayDialog()
                return
            }
            // Same alert for error code 50, except the launcher is built with 1.
            if (ErrorChecks.hasErrorCode(error, 50)) {
                val openAliPayCallBack =
                    AppStoreLauncher(1, payArgs.activity)
                val alertBuilder = TwoButtonAlertDialog.Builder(payArgs.activity)
                alertBuilder.cancelable = false
                alertBuilder
                    .setTitle(R.string.talnenix_vip__share_uninstalled)
                    .setNegativeButton(
                        R.string.talnenix_vip__dialog_vip_sub_payment_failed_cancel,
                        NoOpClickListener()
                    )
                    .setPositiveButton(
                        R.string.talnenix_vip__share_uninstalled_togo,
                        DialogInterface.OnClickListener { _, _ -> openAliPayCallBack.onConfirm() }
                    )
                    .create(payArgs.talneNixWindowConfig.themePathInt)
                    .show()
                TalneNix.closePayDialog()
                return
            }

            // For retain-popup errors, the popup config is fetched by app id, entrance biz code,
            // the product's popup_keys, its product id and the trace id. retainDialogVisible picks
            // which dialog to build. The return below runs at once, since the fetch answers later.
            if (ErrorChecks.isRetainPopupError(error)) {
                if (payArgs.talneNixWindowConfig.retainDialogVisible) {
                    LanveBexApiHelper.getPopupConfig(
                        payArgs.talneNixWindowConfig.appId,
                        payArgs.talneNixWindowConfig.entranceBizCode,
                        payArgs.productData.popup_keys,
                        ProductListHelper.getProductId(payArgs.productData),
                        payArgs.talneNixWindowConfig.pointArgs.traceId,
                        object : ApiCallback<PopupConfigData> {
                            override fun onSuccess(data: PopupConfigData) {
                                // The server can decline the popup, and then nothing is shown.
                                if (!data.show_popup) {
                                    return
                                }
                                // RetainDialog gets only the banners' file URLs, and its positive
                                // action is bound to this ProgressCheckCallback.
                                RetainDialog(
                                    payArgs.activity,
                                    payArgs.talneNixWindowConfig.themePathInt,
                                    data.popup_config.banners.map {
                                        it.file_url
                                    },
                                    PayDialogPositiveListener(this@ProgressCheckCallback)
                                ).show()
                            }

                            override fun onError(error: ErrorData) {
                                // Fetch failures fall back to ApiCallback's default handling and
                                // show nothing here.
                                super.onError(error)
                            }
                        })
                } else {
                    LanveBexApiHelper.getPopupConfig(
                        payArgs.talneNixWindowConfig.appId,
                        payArgs.talneNixWindowConfig.entranceBizCode,
                        payArgs.productData.popup_keys,
                        ProductListHelper.getProductId(payArgs.productData),
                        payArgs.talneNixWindowConfig.pointArgs.traceId,
                        object : ApiCallback<PopupConfigData> {
                            override fun onSuccess(data: PopupConfigData) {
                                // popupShown lives on the singleton, so it holds across orders.
                                // Once set, no later pay-failed retain dialog appears until it is
                                // reset.
                                if (popupShown) {
                                    return
                                }
                                if (data.show_popup) {
                                    // PayFailedRetainDialog gets the full popup config, point args
                                    // and product. Its retry listener is bound to this callback so
                                    // a retry can run with the same arguments.
                                    PayFailedRetainDialog(
                                        payArgs.activity,
                                        payArgs.talneNixWindowConfig.themePathInt,
                                        data.popup_config,
                                        payArgs.talneNixWindowConfig.pointArgs,
                                        payArgs.productData,
                                        PayDialogNegativeListener(),
                                        PayDialogRetryListener(this@ProgressCheckCallback)
                                    ).show()
                                    // Set only after show() and only when the server asked for the
                                    // popup, so a declined popup leaves the next error free to try
                                    // again.
                                    popupShown = true
                                }
                            }

                            override fun onError(error: ErrorData) {
                                super.onError(error)
                            }
                        })

                }
                return
            }
            if (ErrorChecks.matchesErrorCode(error, "") ||
                ErrorChecks.isGooglePlayCommonError(error)
            ) {
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    RuntimeInfo.getApplicationContext()?.resources
                        ?.getString(R.string.talnenix_vip__dialog_vip_sub_google_play_common_failed)
                        .toString()
                ).show(
                    payArgs.activity.supportFragmentManager,
                    "LanveBexLoadingDialog"
                )
                return
            } else if (ErrorChecks.isNetworkError(error)) {
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    RuntimeInfo.getApplicationContext()?.resources
                        ?.getString(R.string.talnenix_vip__vip_sub_network_error).toString()
                ).show(
                    payArgs.activity.supportFragmentManager,
                    "LanveBexLoadingDialog"
                )
                return
            } else if (ErrorChecks.isRebuyFailedError(error)
            ) {
                //Google补单失败。
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    RuntimeInfo.getApplicationContext()?.resources
                        ?.getString(R.string.talnenix_vip__dialog_vip_sub_google_play_rebuy_fail)
                        .toString()
                ).show(
                    payArgs.activity.supportFragmentManager,
                    "LanveBexLoadingDialog"
                )
                return
            } else if (ErrorChecks.matchesErrorCode(error, "")
            ) {
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    error.message
                ).show(payArgs.activity.supportFragmentManager, "LanveBexLoadingDialog")
                return
            } else if (ErrorChecks.matchesErrorCode(error, "")
            ) {
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    error.message
                ).show(payArgs.activity.supportFragmentManager, "LanveBexLoadingDialog")
                return
            } else if (ErrorChecks.matchesErrorCode(error, "")
            ) {
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    error.message
                ).show(payArgs.activity.supportFragmentManager, "LanveBexLoadingDialog")
                return
            } else if (TalneNixAppOptions.ApiEnvironment.PRE == RuntimeInfo.getApiEnvironment()) {//预发环境显示错误详情
                // In the PRE environment the raw error is shown. For example, message "x" with
                // code "y" reads "errorMsg:x,errorCode:y".
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    "errorMsg:" + error.message + ",errorCode:" + error.error_code
                ).show(
                    payArgs.activity.supportFragmentManager,
                    "LanveBexLoadingDialog"
                )
                return
            } else if (error.isPayFinish) { // 补单已完成的错误码，直接提示失败重试，点击重试，走补单流程
                PaymentResultDialogs.showPaymentFailedDialog(
                    payArgs.activity,
                    payArgs.talneNixWindowConfig.themePathInt,
                    payArgs.productData,
                    null,
                    object : PaymentResultDialogs.PaymentDialogCallback {
                        // Retrying re-runs doPay with the same payArgs, so the same product and
                        // trace id are used. useDialog becomes true and showDialogOnError becomes
                        // false.
                        override fun onConfirm() {
                            doPay(
                                payArgs = payArgs,
                                payCallback = payCallback,
                                true,
                                false
                            );
                        }
                    },
                    error.error_code
                )
                return
            } else {
                // Any error not matched above falls back to the network-error text.
                LanveBexToastDialog(
                    payArgs.talneNixWindowConfig.themePathInt,
                    RuntimeInfo.getApplicationContext()?.resources
                        ?.getString(R.string.talnenix_vip__vip_sub_network_error).toString()
                ).show(
                    payArgs.activity.supportFragmentManager,
                    "LanveBexLoadingDialog"
                )
                return
            }
        }
    }

    /**
     * Everything one purchase needs. staticsParams and transferData are shared mutable maps, and
     * doPay may add business_trace_id to transferData. A null synoDexPlatform is derived from the
     * product's first_pay_channel. payResultType is copied into each PayResultData on success.
     */
    data class PayArgs(
        val activity: FragmentActivity,
        val productData: ProductListData.ListData,
        val staticsParams: ConcurrentHashMap<String, String>,
        val transferData: ConcurrentHashMap<String, String>,
        val talneNixWindowConfig: TalneNixWindowConfigForServe,
        val synoDexPlatform: SynoDexPlatform? = null,
        val isSwitch: Boolean = false,
        val payResultType: Int = 0,
    )

    /**
     * Places the order. It resolves the platform, fails at once for DUKPAY without a usable login,
     * and builds the statistics params. It creates this order's loading-dialog callback, sets the
     * cashier theme and hands everything to createSubProductOrder. Results come back through
     * ProgressCheckCallback.
     */
    @JvmStatic
    fun doPay(
        payArgs: PayArgs,
        payCallback: RequestCallback<ProgressCheckData>,
        forceRefresh: Boolean,
        showDialogOnError: Boolean
    ) {
        /**
         * An explicit platform wins. Otherwise channel 6 gives ANTOM and 11 gives DUKPAY, and any
         * other channel leaves it null. Example: first_pay_channel 11 with no platform set gives
         * DUKPAY.
         */
        val synoDexPlatform =
            payArgs.synoDexPlatform ?: when (payArgs.productData.first_pay_channel) {
                6 -> SynoDexPlatform.ANTOM
                11 -> SynoDexPlatform.DUKPAY
                else -> payArgs.synoDexPlatform
            }

        /**
         * DUKPAY needs both a logged-in state and a non-blank uid from AccountProvider. A
         * logged-in account with a blank uid still fails here.
         */
        if (synoDexPlatform == SynoDexPlatform.DUKPAY
            && (!AccountProvider.getInstance().isLoggedIn()
                    || AccountProvider.getInstance().getUid().isBlank())
        ) {
            // The loading dialog is looked up by fragment tag first, then through currentInstance,
            // and is closed with state loss allowed so this works after onSaveInstanceState.
            // Otherwise only a log line is written.
            val loadingDialog =
                payArgs.activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
            if (loadingDialog is LanveBexLoadingDialog) {
                SSLog.d(
                    "LanveBexLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                )
                loadingDialog.dismissAllowingStateLoss()
            } else {
                val currentInstance = LanveBexLoadingDialog.currentInstance
                if (currentInstance != null) {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    currentInstance.dismissAllowingStateLoss()
                } else {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
                }
            }
            payCallback.onFailure(ErrorData("30001", "Not Login"))
            return
        }
        val params =
            HashMap<String, String>(payArgs.staticsParams.size + 4).apply {
                put("sub_period", payArgs.productData.sub_period.toString())
                put(
                    "product_type",
                    ProductListHelper.getProductType(payArgs.productData).toString()
                )
                put("product_id", payArgs.productData.product_id)
                // The trace id is added only when the caller did not supply one. It is also
                // written into the caller's transferData map, so later orders with the same
                // PayArgs already carry it there.
                if (!payArgs.staticsParams.containsKey("business_trace_id")) {
                    put(
                        "business_trace_id",
                        payArgs.talneNixWindowConfig.pointArgs.traceId
                    )
                    payArgs.transferData.put(
                        "business_trace_id",
                        payArgs.talneNixWindowConfig.pointArgs.traceId
                    )
                }
                putAll(payArgs.staticsParams)
            }
        /**
         * DUKPAY orders use AccountProvider's uid, which was checked non-blank above. Other
         * platforms take AccountUtils.getUid().
         */
        val uid =
            if (synoDexPlatform == SynoDexPlatform.DUKPAY) {
                AccountProvider.getInstance().getUid()
            } else {
                AccountUtils.getUid()
            }
        /**
         * Made per order and capturing this payArgs.activity, so the SDK's show and hide requests
         * act on the activity that started the purchase.
         */
        val payDialogCallback: TalneNix.PayDialogCallback = object : TalneNix.PayDialogCallback {
            // Same lookup order as the not-logged-in branch above: tagged fragment, then
            // currentInstance, else just a log line.
            override fun dismissPayDialog(context: Context) {
                SSLog.d("LanveBexPayApiHelper", "dismissPayDialog")
                val loadingDialog =
                    payArgs.activity.supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog")
                if (loadingDialog is LanveBexLoadingDialog) {
                    SSLog.d(
                        "LanveBexLoadingDialog",
                        ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
                    )
                    loadingDialog.dismissAllowingStateLoss()
                    return
                }
                val currentInstance = LanveBexLoadingDialog.currentInstance
                if (currentInstance != null) {
                    SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                    currentInstance.dismissAllowingStateLoss()
                    return
                }
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }

            override fun showPayDialog(context: Context) {
                SSLog.d("LanveBexPayApiHelper", "showPayDialog")
                // showIfNotExist is used so repeated show requests do not stack loading dialogs.
                LanveBexLoadingDialog.showIfNotExist(
                    payArgs.activity,
                    payArgs.talneNixWindowConfig.themePathInt
                )
            }
        }
        /**
         * Set before the order is created, so the cashier uses the window's theme.
         */
        TalneNix.setCashierTheme(payArgs.talneNixWindowConfig.themePathInt)
        LanveBexApiHelper.createSubProductOrder(
            payArgs.activity,
            payArgs.productData,
            uid,
            payArgs.transferData,
            ProgressCheckCallback(
                payDialogCallback,
                payArgs,
                forceRefresh,
                payCallback,
                showDialogOnError
            ),
            payArgs.talneNixWindowConfig.appId,
            payArgs.talneNixWindowConfig.payCheckDelayTime,
            synoDexPlatform,
            params,
            payArgs.isSwitch,
            payArgs.talneNixWindowConfig.pointArgs.traceId,
        )
    }

    /**
     * Public entry point. It resolves the platform once and rebuilds PayArgs with it, so
     * everything downstream sees a concrete platform. DUKPAY goes through a login flow into doPay.
     * All other platforms go through checkLoginAndPay.
     */
    fun toPay(
        payArgs: PayArgs,
        payCallback: RequestCallback<ProgressCheckData>,
        forceRefresh: Boolean,
        showDialogOnError: Boolean
    ) {
        val product = payArgs.productData
        val synoDexPlatform = payArgs.synoDexPlatform
            ?: when (product.first_pay_channel) {
                6 -> SynoDexPlatform.ANTOM
                11 -> SynoDexPlatform.DUKPAY
                else -> payArgs.synoDexPlatform
            }
        // Shadows the parameter. Every later use, including the lambdas, sees the copy with the
        // resolved platform.
        val payArgs = PayArgs(
            payArgs.activity,
            productData = product,
            staticsParams = payArgs.staticsParams,
            transferData = payArgs.transferData,
            talneNixWindowConfig = payArgs.talneNixWindowConfig,
            synoDexPlatform = synoDexPlatform,
            isSwitch = payArgs.isSwitch,
            payResultType = payArgs.payResultType
        )
        if (synoDexPlatform == SynoDexPlatform.DUKPAY) {
            // Loading stays hidden while login UI is up and comes back after a successful login.
            // onAllowed runs doPay with the caller's flags, and onDenied forwards the error to
            // payCallback.onFailure.
            val themePathInt = payArgs.talneNixWindowConfig.themePathInt
            val activity = payArgs.activity
            val onLoginStarted: () -> Unit = { LanveBexLoadingDialog.hide(activity) }
            val onLoginSuccess: () -> Unit = {
                LanveBexLoadingDialog.showIfNotExist(activity, themePathInt)
            }
            val onAllowed: () -> Unit = {
                doPay(payArgs, payCallback, forceRefresh, showDialogOnError)
            }
            val onDenied: (ErrorData) -> Unit = payCallback::onFailure
            // 已登录时直接校验，否则先走登录流程
            if (AccountUtils.isLoggedIn()) {
                // Already logged in: the guard is handed both outcomes and the login UI is
                // skipped.
                LoginGuard.checkLoginAndProceed(activity, onDenied, onAllowed)
                return
            }
            onLoginStarted()
            // A fresh flag is made for each login attempt and handed to PayLoginCallback together
            // with the four callbacks.
            val loginHandled = AtomicBoolean(false)
            AccountProvider.getInstance().login(
                activity,
                PayLoginCallback(loginHandled, activity, onLoginSuccess, onDenied, onAllowed)
            )
        } else {
            // Non-DUKPAY platforms keep their own login gate and optional token check.
            checkLoginAndPay(payArgs, payCallback, forceRefresh, showDialogOnError)
        }
    }

    /**
     * Login gate for non-DUKPAY payments. Outside the Google subscription channel a logged-out
     * user gets ErrorData("30001", "Not Login") and nothing is shown. Otherwise the loading dialog
     * is forced up, and either the IAB token check runs before doPay or doPay runs at once.
     */
    fun checkLoginAndPay(
        payArgs: PayArgs,
        payCallback: RequestCallback<ProgressCheckData>,
        forceRefresh: Boolean,
        showDialogOnError: Boolean
    ) {
        val activity = payArgs.activity

        if (!AccountProvider.getInstance().isLoggedIn()
            && !RuntimeInfo.isGoogleSubChannel()
        ) {
            SSLog.d("LanveBexPayApiHelper", "Not Login")
            payCallback.onFailure(ErrorData("30001", "Not Login"))
            return
        }
        // Shown before branching, so the loading dialog covers both the token check and the order.
        LanveBexLoadingDialog.forceShow(activity, payArgs.talneNixWindowConfig.themePathInt)
        val platform = payArgs.synoDexPlatform
        // 只有是支持谷歌订阅渠道和支持账号绑定才会走前置token检查的流程
        if (RuntimeInfo.isGoogleSubChannel()
            && RuntimeInfo.getGoogleSupportsRightsToUid() // 是否支持账号绑定
            && platform != SynoDexPlatform.DUKPAY
        ) {
            // Token-check type is "1" for product type 2 and "2" for any other. For example,
            // product type 1 sends "2".
            val productType = ProductListHelper.getProductType(payArgs.productData)
            val themePathInt = payArgs.talneNixWindowConfig.themePathInt
            val loadingDialogCallback = object : LoadingDialogCallback {
                // When the token step finishes, loading is shown again if missing and the order is
                // placed with the original flags.
                override fun onComplete() {
                    LanveBexLoadingDialog.showIfNotExist(
                        payArgs.activity,
                        payArgs.talneNixWindowConfig.themePathInt
                    )
                    doPay(payArgs, payCallback, forceRefresh, showDialogOnError)
                }
            }
            // A logged-out user reaches here only in the Google subscription channel, and the
            // check then gets an empty uid.
            val uid =
                if (AccountProvider.getInstance().isLoggedIn()) {
                    AccountProvider.getInstance().getUid()
                } else {
                    ""
                }
            // DeviceChangeCallback gets the theme, window config, activity and
            // loadingDialogCallback, so the flow continues into doPay only through onComplete.
            TalneNix.getIabTokenValid(
                if (productType != 2) "2" else "1",
                uid,
                DeviceChangeCallback(
                    themePathInt, payArgs.talneNixWindowConfig,
                    activity, loadingDialogCallback
                ), activity
            )
        } else {
            doPay(payArgs, payCallback, forceRefresh, showDialogOnError)
        }
    }

    /**
     * Routes a button from the token and retain dialogs. With showTokenDialog it retries the
     * rights check. With isFromRetain it goes through account switch or login first. Otherwise it
     * calls onCancel, onComplete and onDismiss at once.
     */
    fun handleButtonClick(
        showTokenDialog: Boolean,
        isFromRetain: Boolean,
        windowConfig: TalneNixWindowConfigForServe,
        fragmentActivity: FragmentActivity,
        callback: LoadingDialogCallback
    ) {

        if (showTokenDialog) {
            // onRetry runs before loading is shown and the rights check starts.
            // TokenRequestCallback carries the same callback so the flow can go on afterwards.
            callback.onRetry()
            LanveBexLoadingDialog.showIfNotExist(fragmentActivity, windowConfig.themePathInt)
            LanveBexApiHelper.checkGidRight(
                windowConfig.appId,
                "",
                TokenRequestCallback(
                    windowConfig,
                    fragmentActivity, callback
                )
            )
            return
        }

        if (isFromRetain) {
            if (AccountProvider.getInstance().isLoggedIn()) {
                // A logged-in user from the retain flow is sent to account switch instead of
                // login.
                AccountProvider.getInstance().switchAccount(
                    fragmentActivity,
                    object : HandleButtonClick2 {
                        override fun onSuccess() {
                            // The three callbacks run in lifecycleScope only once the activity is
                            // resumed, and are dropped if it is destroyed first. Order: onCancel,
                            // then onComplete, then onDismiss.
                            fragmentActivity.lifecycleScope.launch {
                                fragmentActivity.lifecycle.withResumed {
                                    callback.onCancel()
                                    callback.onComplete()
                                    // An implementation without onDismiss raises
                                    // AbstractMethodError at run time. It is swallowed so onCancel
                                    // and onComplete still take effect. The same guard appears in
                                    // each place onDismiss is called.
                                    try {
                                        callback.onDismiss()
                                    } catch (e: AbstractMethodError) {
                                        // do nothing
                                    }
                                }
                            }
                        }
                    }
                )
                return
            }
            val loginCallback = RetainLoginCallback(callback)
            if (AccountProvider.getInstance().isLoggedIn()) {
                loginCallback.onSuccess()
                return
            }
            // RetainLoginCallback runs the same three callbacks on login success, but right away
            // rather than waiting for a resumed activity.
            AccountProvider.getInstance().login(fragmentActivity, loginCallback)
        } else {
            // No token or retain step: the pay flow continues directly.
            callback.onCancel()
            callback.onComplete()
            try {
                callback.onDismiss()
            } catch (e: AbstractMethodError) {
                // do nothing
            }
        }
    }

    /**
     * Builds and shows the resume-guide dialog from login VIP data and reports a show event with
     * window_type. loginVipData.btn_infos needs at least two entries: index 0 fills the positive
     * button and index 1 the negative. Fewer entries throw before anything is shown.
     */
    fun showLoginVipCheckDialog(
        loginVipData: LoginVipData,
        resourceType: Int,
        themePathInt: Int, windowConfig: TalneNixWindowConfigForServe,
        activity: FragmentActivity, callback: LoadingDialogCallback
    ) {
        val resumeGuideCallback = ResumeGuideArgs(resourceType, windowConfig, activity, callback)

        // The same map goes to both button listeners, so their click events carry this window_type
        // too.
        val map = ConcurrentHashMap<String, String>()
        map["window_type"] = resourceType.toString()
        StatisticsUtils.vipCommonDialogEvent(
            "vip_purchase_resume_guide_show",
            customParams = map
        )
        val builder = SubAlertDialog.Builder()
        // The later assignment of 14 wins, so the message is always drawn at 14 dip.
        builder.messageTextSize = 0
        builder.activity = activity
        builder.cancelable = false
        builder.topTitle = loginVipData.title
        builder.dialogTitle = loginVipData.content
        builder.message = loginVipData.sub_content
        builder.messageTextSize = 14
        builder.positiveText = loginVipData.btn_infos[0].btn_desc
        builder.positiveClickListener = ResumeGuideStatClickListener(
            resourceType,
            resumeGuideCallback, map
        )
        builder.negativeText = loginVipData.btn_infos[1].btn_desc
        builder.negativeClickListener = ResumeGuideActionClickListener(
            resourceType,
            resumeGuideCallback,
            map
        )
        // The close action ends the flow as a plain cancel: handleButtonClick(false, false, …)
        // calls onCancel, onComplete and onDismiss at once.
        builder.closeClickListener = DialogInterface.OnClickListener { _, _ ->
            handleButtonClick(false, false, windowConfig, activity, callback)
        }

        // The layout is inflated through a ContextThemeWrapper of themePathInt, so its theme
        // attributes resolve from the window's theme rather than the activity's.
        val dialog = SubAlertDialog(builder, activity, R.style.talnenix_ModularVip__Dialog)
        val view = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .cloneInContext(ContextThemeWrapper(activity, themePathInt))
            .inflate(R.layout.talnenix_vip__login_vip_check, null)
        // Each view is optional. A view missing from the layout is skipped, not treated as an
        // error.
        val positiveButton: TextView? = view.findViewById(R.id.btn_positive)
        val topTitleView: TextView? = view.findViewById(R.id.tv_top_title)
        val negativeButton: TextView? = view.findViewById(R.id.btn_negative)
        val dialogTitleView: TextView? = view.findViewById(R.id.tv_dialog_title)
        view.findViewById<FontIconView>(R.id.btn_close)
            ?.setOnClickListener(CloseClickListener(builder, dialog))
        val messageView: TextView? = view.findViewById(R.id.tv_dialog_message)
        val negativeText = builder.negativeText
        // Empty text hides the view with GONE instead of leaving a blank slot. For example, an
        // empty btn_desc at index 1 removes the negative button. The title and message views below
        // follow the same rule.
        if (negativeButton != null) {
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.visibility = View.GONE
            } else {
                negativeButton.text = negativeText
            }
        }
        val positiveText = builder.positiveText
        if (positiveButton != null) {
            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.visibility = View.GONE
            } else {
                positiveButton.text = positiveText
            }
        }
        if (dialogTitleView != null) {
            if (TextUtils.isEmpty(builder.dialogTitle)) {
                dialogTitleView.visibility = View.GONE
            } else {
                dialogTitleView.text = builder.dialogTitle
            }
        }
        if (topTitleView != null) {
            if (TextUtils.isEmpty(builder.topTitle)) {
                topTitleView.visibility = View.GONE
            } else {
                topTitleView.text = builder.topTitle
            }
        }
        if (messageView != null) {
            val textSize = builder.messageTextSize
            // Only a positive size is applied, in dip units. Here it is 14.
            if (textSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
            }
            if (TextUtils.isEmpty(builder.message)) {
                messageView.visibility = View.GONE
            } else {
                messageView.text = builder.message
            }
        }
        // Both listeners get the builder and the dialog, so they can reach the click listeners
        // stored on the builder.
        negativeButton?.setOnClickListener(NegativeButtonClickListener(builder, dialog))
        positiveButton?.setOnClickListener(PositiveClickListener(builder, dialog))
        // Because the builder is non-cancelable, back is handled by BackKeyListener and outside
        // touches never cancel. The cancel and dismiss listeners are cleared, so no extra callback
        // fires on close.
        dialog.setCancelable(builder.cancelable)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        if (!builder.cancelable) {
            dialog.setOnKeyListener(BackKeyListener())
        }
        // The content view is attached before show(), so the dialog opens with the filled-in
        // layout.
        dialog.setContentView(view)
        dialog.show()
    }

    /** What the resume guide dialog's buttons act on: the guide type and the pay flow it resumes. */
    class ResumeGuideArgs(
        val resourceType: Int,
        val windowConfig: TalneNixWindowConfigForServe,
        val activity: FragmentActivity,
        val callback: LoadingDialogCallback
    )

    /** Told when the account switch page closes. */
    interface HandleButtonClick2 {
        /**
         * The implementation in handleButtonClick does nothing until the activity is resumed.
         */
        fun onSuccess()
    }

    /** After a login from the retain flow: the pay flow goes on as after a switch. */
    class RetainLoginCallback(private val callback: LoadingDialogCallback) : AccountUtils.LoginCallback() {
        /**
         * Same callback order as the switch path: onCancel, onComplete, then onDismiss, guarded
         * against AbstractMethodError.
         */
        override fun onSuccess() {
            callback.onCancel()
            callback.onComplete()
            try {
                callback.onDismiss()
            } catch (e: AbstractMethodError) {
                // do nothing
            }
        }
    }
}
