/*
 * Handles the result of the payment progress check for one selected product. The loading hooks set
 * and clear the presenter's request flag, and teardown also closes the loading dialog and
 * unregisters the presenter's pay result callback from PayCallbackRegistry. On success it reports
 * the order, tells the host window callback and shows a success dialog. On failure it reports,
 * notifies the H5 script, then picks one follow-up by error type. The shared params map gains
 * order_id on success and is handed to the reporter in both cases.
 */
package com.renvozo.library.mtsubxml.ui

import com.google.android.gms.internal.mlkit_vision_face.d_2
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.PayResultData
import com.renvozo.library.talnenix.bean.ProductListData
import com.renvozo.library.talnenix.bean.ProgressCheckData
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.api.LanveBexApiHelper
import talnenix.util.ErrorChecks
import pricing.PayCallbackRegistry
import app.pricing.PaymentResultDialogs
import app.pricing.SubPointReporter
import java.util.concurrent.ConcurrentHashMap

/**
 * The params map is mutated here, so the caller's map carries order_id after a success.
 */
internal class PayProgressCallback(
    private val presenter: MDSubDialogFragment,
    private val params: ConcurrentHashMap<String, String>,
    private val selectedProduct: ProductListData.ListData,
) : ApiCallback<ProgressCheckData> {

    override fun showLoading() = presenter.isRequesting.set(true)
    override fun hideLoading() {
        presenter.isRequesting.set(false)
        presenter.config.vipWindowCallback?.onStart()
        presenter.config.vipWindowCallback?.onRefresh()
        // The loading dialog is looked up first by its fragment tag and falls back to the static
        // currentInstance, so at most one of them is dismissed per call.
        val fragment = presenter.hostActivity?.supportFragmentManager?.findFragmentByTag("LanveBexLoadingDialog")
        val instance = LanveBexLoadingDialog.currentInstance
        when {
            fragment is LanveBexLoadingDialog -> {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
                // Allows dismissing after the host has saved its state, where a plain dismiss
                // would throw.
                fragment.dismissAllowingStateLoss()
            }
            instance != null -> {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 关闭 currentInstance")
                instance.dismissAllowingStateLoss()
            }
            else -> {
                SSLog.d("LanveBexLoadingDialog", ">>> hide(): 无可关闭实例")
            }
        }
        // Runs as part of the loading teardown, so the pay result callback leaves the registry
        // once the check ends, whatever its outcome.
        PayCallbackRegistry.unregisterCallback(presenter.payResultCallback)
    }

    override fun onSuccess(request: ProgressCheckData) {
        // Overwrites order_id in the shared params so the success report carries this transaction
        // id.
        params["order_id"] = request.transaction_id.toString()
        SubPointReporter.reportPaySuccess(
            params, presenter.config.pointArgs, selectedProduct, "", null, null
        )
        // The progress data rides on the result object so the host callback can read the
        // transaction details.
        presenter.config.vipWindowCallback?.onPayResult(
            PayResultData(true, false).apply { progressCheckData = request }, selectedProduct
        )

        // The success dialog is shown only when d_2.a returns a non-null value;
        // onPayFinished(true) runs either way.
        d_2.a(presenter)?.let {
            PaymentResultDialogs.showSuccessDialogForProduct(
                it,
                presenter.config.themePathInt,
                selectedProduct,
                presenter.config.payDialogOkCountDown,
                presenter.config.alertBackgroundImage,
                ProgressCheckCallback(presenter, request, selectedProduct)
            )
        }

        presenter.onPayFinished(true)
    }

    override fun onError(error: ErrorData) {
        SubPointReporter.reportPayFailed(params, presenter.config.pointArgs, selectedProduct, error, "", null, null)
        presenter.config.vipWindowCallback?.onPayResult(
            PayResultData(false, false).apply { errorData = error }, selectedProduct
        )

        // Cancellation and other failures are reported to the H5 script separately from the native
        // handling below.
        if (ErrorChecks.isPayCancelled(error)) {
            presenter.h5PayScript?.onPayCancelled()
        } else {
            presenter.h5PayScript?.onPayFailed()
        }

        when {
            // Branches are tried in order and only the first match acts; a Google subscription
            // channel error gets no user feedback here.
            ErrorChecks.isGoogleSubChannelError(error) -> {}

            ErrorChecks.isPromotionAlreadyUsed(error) -> {
                presenter.showToastRes(R.string.talnenix_vip__dialog_vip_sub_promotion_already)
            }

            ErrorChecks.matchesErrorCode(error, "") -> {
                presenter.showToastRes(R.string.talnenix_vip__dialog_vip_sub_suspended_error)
            }

            ErrorChecks.isAlreadyOwned(error) -> {
                presenter.showToastRes(R.string.talnenix_vip__dialog_vip_sub_already_owned)
            }

            // On cancel, a retain popup config is fetched for the product; retainDialogVisible
            // chooses between the banner-style and the dialog-style callback to show it.
            ErrorChecks.isPayCancelled(error) -> {
                if (presenter.config.retainDialogVisible) {
                    LanveBexApiHelper.getPopupConfig(
                        presenter.config.appId,
                        presenter.config.entranceBizCode,
                        selectedProduct.popup_keys,
                        selectedProduct.product_id,
                        presenter.config.pointArgs.traceId,
                        PopupBannerCallback(selectedProduct, presenter)
                    )
                } else {
                    LanveBexApiHelper.getPopupConfig(
                        presenter.config.appId,
                        presenter.config.entranceBizCode,
                        selectedProduct.popup_keys,
                        selectedProduct.product_id,
                        presenter.config.pointArgs.traceId,
                        PopupDialogCallback(selectedProduct, presenter)
                    )
                }
            }

            ErrorChecks.isPayLimitError(error) -> {
                // Pay limit errors pass 2 and error code 50 passes 1 to the same limit dialog.
                presenter.showPayLimitDialog(2)
            }

            ErrorChecks.hasErrorCode(error, 50) -> {
                presenter.showPayLimitDialog(1)
            }

            ErrorChecks.matchesErrorCode(error, "") ||
            ErrorChecks.isGooglePlayCommonError(error) -> {
                presenter.showToastRes(R.string.talnenix_vip__dialog_vip_sub_google_play_common_failed)
            }

            ErrorChecks.isNetworkError(error) -> {
                presenter.showToastRes(R.string.talnenix_vip__vip_sub_network_error)
            }

            ErrorChecks.isGooglePlayRebuyError(error) -> {
                presenter.showToastRes(R.string.talnenix_vip__dialog_vip_sub_google_play_rebuy_fail)
            }

            ErrorChecks.matchesErrorCode(error, "") -> {
                presenter.showToastText(error.message)
            }

            ErrorChecks.matchesErrorCode(error, "") -> {
                presenter.showToastText(error.message)
            }

            ErrorChecks.matchesErrorCode(error, "") -> {
                presenter.showToastText(error.message)
            }

            ErrorChecks.matchesErrorCode(error, "") -> {
                presenter.showToastText(error.message)
            }

            else -> {
                // Failures where isPayFinish is false get only a network error toast and no
                // failure dialog.
                if (!error.isPayFinish) {
                    presenter.showToastRes(R.string.talnenix_vip__vip_sub_network_error)
                    return
                }

                val errorCode = error.error_code

                // The failure dialog receives the raw error code and, like the success dialog,
                // appears only when d_2.a returns non-null.
                d_2.a(presenter)?.let { activity ->
                    PaymentResultDialogs.showPaymentFailedDialog(
                        activity,
                        presenter.config.themePathInt,
                        selectedProduct,
                        presenter.config.vipWindowCallback,
                        PayFailedDialogListener(selectedProduct, presenter),
                        errorCode
                    )
                }
            }
        }
    }
}
