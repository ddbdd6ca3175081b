/*
 * Handles a redeem-code result for LanveBexRedeemCodeActivity by reading and writing that
 * activity's companion state. Success records the activity id, reports the exchange, shows a
 * non-cancelable success dialog closed through RedeemCodeFinishListener, notifies the event
 * listener and tells the result listener to stop. Failure starts login for a logged-out user with
 * an exempt error code, otherwise shows a toast and passes the error to the result listener.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.RedeemCodeValidator
import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.UseRedeemCodeData
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.ApiCallback
import com.renvozo.library.mtsubxml.widget.ResultAlertDialog
import com.renvozo.picchi.foundation.service.FallbackResultSupplier
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import lanvebex.account.AccountProvider
import lanvebex.account.AccountUtils
import java.lang.ref.WeakReference

/**
 * 兑换回调
 */
class RedeemCodeCallback(
    private val activity: LanveBexRedeemCodeActivity
) : ApiCallback<UseRedeemCodeData> {
    override fun onStart() {

    }

    override fun onSuccess(request: UseRedeemCodeData) {
        // An id that is already stored is kept; the response's activity_id fills it only when it
        // is empty.
        if (LanveBexRedeemCodeActivity.activityId.isEmpty()) {
            LanveBexRedeemCodeActivity.activityId = request.activity_id
        }
        StatisticsUtils.vipExchangeSuccess(LanveBexRedeemCodeActivity.activityId, request.redeem_duration)
        val activity = activity
        ResultAlertDialog.Builder(WeakReference(activity)).apply {
            cancelable = false
            title = activity.getString(R.string.talnenix_vip__dialog_vip_sub_redeem_success_message)
            familyImageId = LanveBexRedeemCodeActivity.redeemSuccessImage
            setPositiveButton(
                R.string.talnenix_vip__dialog_vip_sub_payment_success_confirm,
                RedeemCodeFinishListener(activity),
            )
        }.create(LanveBexRedeemCodeActivity.themeRes).show()

        // Only with a registered event listener are the analytics event logged and
        // FallbackResultSupplier(0) dispatched to its owner.
        LanveBexRedeemCodeActivity.eventListener?.run {
            EventLogHelper.logEvent(
                AnalyticsUtil,
                "redeem_pop_success",
                "eventId",
                "redeem_pop_success",
                mapOf(
                    "type" to "2",
                    "source" to "2"
                )
            )
            owner.dispatch(FallbackResultSupplier(0))
        }
        LanveBexRedeemCodeActivity.resultListener?.onStop()
    }

    override fun onFailure(error: ErrorData) {
        // 出现兑换码非法错误，提示用户登录后重试
        if (!AccountProvider.getInstance().isLoggedIn) {
            // For an exempt code the handler returns after starting login, so no toast appears and
            // the result listener is not given the error.
            if (RedeemCodeValidator.exemptCodes.contains(error.error_code)) {
                val loginCallback = RedeemLoginCallback()
                if (AccountProvider.getInstance().isLoggedIn) {
                    return
                }
                AccountProvider.getInstance().login(activity, loginCallback)
                return
            }
        }
        // A null or blank server message falls back to the network-error string.
        val errorMessage = error.message?.takeIf { it.isNotBlank() }
            ?: activity.getString(R.string.talnenix_vip__vip_sub_network_error)
        LanveBexToastDialog(LanveBexRedeemCodeActivity.themeRes, errorMessage).showIn(activity)

        LanveBexRedeemCodeActivity.resultListener?.onError(error)
    }

    class RedeemLoginCallback : AccountUtils.LoginCallback() {


    }
}
