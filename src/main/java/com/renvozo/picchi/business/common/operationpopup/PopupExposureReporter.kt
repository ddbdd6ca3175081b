/*
 * A callback that takes a page index and item, stores the index in a shared IntRef, and logs a
 * picchi_operation_pop_exp analytics event for the matching popup. It logs only the first time
 * that popup's id enters the shared set.
 */
package com.renvozo.picchi.business.common.operationpopup

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.business.operationalpopup.OperationalPopupItem
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import com.renvozo.picchi.foundation.components.OperationPopupItem
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlin.jvm.internal.Ref

// Tracks the current page and reports each popup's exposure once.
internal class PopupExposureReporter(
    private val currentIndex: Ref.IntRef,
    private val popups: List<OperationalPopupItem>,
    private val reportedIds: LinkedHashSet<String>,
    private val triggerPosition: OperationalPopupTriggerPosition,
) : (Int, OperationPopupItem) -> Unit {
    override fun invoke(index: Int, item: OperationPopupItem) {
        // The index is stored before any check, so it is tracked even for out-of-range pages or
        // popups already reported.
        currentIndex.element = index
        // The popup is looked up by position in popups, not from the passed item. An index past
        // the end, such as 5 with 3 popups, logs nothing.
        val currentItem = popups.getOrNull(index) ?: return
        // add returns false for an id already in the set, so a second visit to page 0 reports
        // nothing. Because the set comes from outside, its owner decides how long this
        // deduplication lasts.
        if (!reportedIds.add(currentItem.id)) return
        // This when must cover all three trigger positions, so a new enum value will not compile
        // until it is mapped to a page name.
        val pageName = when (triggerPosition) {
            OperationalPopupTriggerPosition.HOME -> "homepage"
            OperationalPopupTriggerPosition.LORA_EDIT -> "dna"
            OperationalPopupTriggerPosition.SAVE_PAGE -> "save"
        }
        EventLogHelper.logEvent(
            AnalyticsUtil,
            "picchi_operation_pop_exp", "eventId",
            "picchi_operation_pop_exp",
            mapOf(
                "pop_id" to currentItem.id,
                "pop_name" to currentItem.name,
                "page_name" to pageName,
            )
        )
    }
}
