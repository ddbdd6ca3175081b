/*
 * Handles a tap on a popup image. It always sends a click analytics event. Only when the item's
 * link parses to a deep-link destination does it go further: it suppresses further popups, removes
 * the shown ComposeView, logs a half-window exposure for purchase destinations, copies the item id
 * into the destination params and hands the result to onClick. The index comes from the popup UI
 * and selects the matching entry in items. A blank or unparsable link stops after the analytics
 * event.
 */
package com.renvozo.picchi.business.common.operationpopup

import android.net.Uri
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.operationalpopup.OperationalPopupItem
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import com.renvozo.picchi.foundation.components.ComposeViewHolder
import com.renvozo.picchi.foundation.components.OperationPopupItem
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.toLabel
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import app.deeplink.DeepLinkParser
import app.deeplink.Destination

/**
 * Click action for the operational popup.
 * Tracks the click event, suppresses further popups, removes the composeView, logs the
 * half window exposure for Purchase destinations, attaches the items to the Destination,
 * and invokes [onClick].
 */
internal class ImageClickAction(
    private val items: List<OperationalPopupItem>,
    private val triggerPosition: OperationalPopupTriggerPosition,
    private val activity: FragmentActivity,
    private val onClick: (Destination) -> Unit,
) : (Int, OperationPopupItem) -> Unit {

    override fun invoke(index: Int, item: OperationPopupItem) {
        // An index with no matching entry in items is ignored, and no event is sent.
        val detail = items.getOrNull(index) ?: return
        val materialId = detail.id
        val link = detail.link

        // Track click event regardless of link validity
        val position = when (triggerPosition) {
            OperationalPopupTriggerPosition.HOME -> "homepage"
            OperationalPopupTriggerPosition.LORA_EDIT -> "dna"
            OperationalPopupTriggerPosition.SAVE_PAGE -> "save"
        }
        AnalyticsUtil.trackEventWithParams(
            "picchi_operation_pop_click",
            mapOf("pop_id" to materialId, "pop_name" to detail.name, "page_name" to position) + ("click_type" to "click")
        )

        if (link.isBlank()) return
        val uri = Uri.parse(link)
        val destination = DeepLinkParser.parse(uri) ?: return

        // Clear composeView only when link is valid
        OperationalPopupCoordinator.suppressed = true
        ComposeViewHolder.composeView?.let {
            activity.findViewById<ViewGroup>(android.R.id.content)?.removeView(it)
        }
        // Clearing the holder lets a later request attach a new popup, since the coordinator
        // refuses to show while it is non-null.
        ComposeViewHolder.composeView = null

        // Half window exposure
        if (!materialId.isNullOrBlank() && destination is Destination.Purchase) {
            // A destination without a touch type is logged as touch type 2, and all param values
            // are turned into strings before logging.
            val touchType = destination.touchType ?: 2
            val eventParams = mapOf<String, Any>(
                "touch_type" to touchType,
                "material_id" to materialId,
                "vip_level_now" to toLabel(VipManager.getVipMemberType()),
                "pay_window_type" to 2
            )
            EventLogHelper.logEvent(AnalyticsUtil, "vip_halfwindow_exp", "eventId", "vip_halfwindow_exp", eventParams.mapValues { it.value.toString() })
        }

        // Attach materialId to the destination params
        val updatedDestination = if (!materialId.isNullOrBlank()) {
            // The + on a map returns a new map, so the parsed destination's own params stay
            // untouched.
            val updatedParams = destination.params + ("material_id" to materialId)

            // Only these four destination types are rebuilt with the extra material_id; any other
            // type passes through unchanged, and a blank or null id skips the rebuild entirely.
            when (destination) {
                is Destination.Subscription -> Destination.Subscription(
                    updatedParams,
                    destination.link,
                    destination.touchType
                )
                is Destination.LoraSubscription -> Destination.LoraSubscription(
                    updatedParams,
                    destination.link,
                    destination.touchType
                )
                is Destination.SaveDiscountPopup -> Destination.SaveDiscountPopup(updatedParams, destination.link, destination.touchType)
                is Destination.Purchase -> Destination.Purchase(
                    updatedParams,
                    destination.link,
                    destination.productId,
                    destination.touchType
                )
                else -> destination
            }
        } else destination
        // Attach the popup's item list to the destination.
        updatedDestination.items = detail.items
        onClick(updatedDestination)
    }
}
