package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe
import com.renvozo.library.talnenix.core.log.StatisticsUtils

/** Reports what happened to an add-on retention popup ("shown", "ok", "close") with the window's point args. */
internal object RetainPopupTracker {
    fun track(
        config: TalneNixWindowConfigForServe,
        mainProductId: String,
        addOnProductId: String,
        popupCode: String,
        action: String
    ) {
        StatisticsUtils.vipCommonDialogEvent(
            "vip_add_on_retention_pop_action",
            source = config.pointArgs.source,
            product_id = addOnProductId,
            trace_id = config.pointArgs.traceId,
            customParams = config.pointArgs.customParams + mapOf(
                "main_product_id" to mainProductId,
                "popup_code" to popupCode,
                "action" to action
            )
        )
    }
}
