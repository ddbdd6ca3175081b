/*
 * Sends a close-click analytics event for the popup item at the current position; it is called as
 * a no-argument function when the user dismisses the popup.
 */
package com.renvozo.picchi.business.common.operationpopup

import com.renvozo.picchi.business.operationalpopup.OperationalPopupItem
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlin.jvm.internal.Ref

/**
 * Close tracking action for the operational popup.
 * Tracks the close event for the item at the current index.
 */
internal class CloseTrackingAction(
    private val items: List<OperationalPopupItem>,
    private val index: Ref.IntRef,
    private val triggerPosition: OperationalPopupTriggerPosition,
) : () -> Unit {

    override fun invoke() {
        // The index is a shared IntRef read at call time, not at construction, so the event names
        // whichever item is current then; an out-of-range index sends nothing.
        items.getOrNull(index.element)?.let {
            AnalyticsUtil.trackEventWithParams(
                "picchi_operation_pop_click",
                mapOf("pop_id" to it.id, "pop_name" to it.name, "page_name" to when (triggerPosition) {
                    OperationalPopupTriggerPosition.HOME -> "homepage"
                    OperationalPopupTriggerPosition.LORA_EDIT -> "dna"
                    OperationalPopupTriggerPosition.SAVE_PAGE -> "save"
                }) + ("click_type" to "close")
            )
        }
    }
}
