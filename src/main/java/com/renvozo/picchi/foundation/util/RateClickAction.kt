package com.renvozo.picchi.foundation.util

import android.content.Context
import com.renvozo.picchi.BuildConfig

/**
 * The rating prompt's "rate now": tracks the click (click_type 1; closing the prompt is 0, see
 * RateCloseClickAction), opens the app's page in the market, then closes the prompt.
 */
class RateClickAction(
    private val onDismiss: () -> Unit,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        AnalyticsUtil.trackEventWithParams("picchi_rate_popup_click", mapOf("click_type" to "1"))
        if (BuildConfig.IS_GOOGLE) {
            AppMarketUtil.openGooglePlay(context, context.packageName)
        } else {
            AppMarketUtil.openAppMarket(context, context.packageName, true)
        }
        onDismiss()
    }
}
