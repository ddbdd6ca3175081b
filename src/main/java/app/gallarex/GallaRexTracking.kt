/*
 * Logs a click on the clone trial popup through the shared analytics helper, tagged with the
 * button name and a status taken from the view model. It also holds two nullable top-level
 * globals, a context and a flag.
 */
package app.gallarex

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import android.content.Context

const val LOG_EVENT_ID_CLONE_TRIAL_POPUP_CLICK = "clone_trial_popup_click"

@JvmField
var appContext: Context? = null

@JvmField
var trialFlag: Boolean? = null

/**
 * The status is sent as "1" when hasPendingCheck is true and "0" otherwise. The event id constant
 * is passed twice, once on each side of the "eventId" argument.
 */
fun LoraViewModel.trackGallaRexClick(buttonName: String) {
    EventLogHelper.logEvent(
        AnalyticsUtil,
        LOG_EVENT_ID_CLONE_TRIAL_POPUP_CLICK,
        "eventId",
        LOG_EVENT_ID_CLONE_TRIAL_POPUP_CLICK,
        mapOf(
            "status" to if (hasPendingCheck) "1" else "0",
            "button_name" to buttonName,
        )
    )
}
