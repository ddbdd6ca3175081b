/*
 * Decides whether a distribution item may be shown at one trigger position, serving as a predicate
 * for filtering. Checks run in a fixed order, and the first one that fails names a skip reason,
 * which is logged. Only items with no reason pass. Counters come from the local state, and
 * calendar days are computed in the device time zone through the helper.
 */
package com.renvozo.picchi.business.operationalpopup

import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.operationalpopup.OperationalPopupHelper.Companion.toLocalDate

internal class OperationalPopupFilter(
    private val helper: OperationalPopupHelper,
    private val state: OperationalPopupLocalState,
    private val triggerPosition: OperationalPopupTriggerPosition,
    private val language: String,
    private val shownTodayPopupIds: Set<String>,
) : (DistributionItem) -> Boolean {
    override fun invoke(item: DistributionItem): Boolean {
        // Reasons are tested top to bottom, so an item failing several checks logs only the first.
        // A text that exists for the language but is blank does not fall back to en, because the
        // elvis operator only replaces null.
        val skipReason = when {
            triggerPosition.value !in item.triggerPositions -> {
                "position_not_match(triggerPositions=${item.triggerPositions.joinToString()})"
            }

            // Counts are summed over all of the item's positions; counts 2 and 1 with
            // firstTriggerCount 4 give 3 < 4, so the item is skipped.
            OperationalPopupHelper.countTriggers(state, item) < item.firstTriggerCount -> {
                val triggerCount = OperationalPopupHelper.countTriggers(state, item)
                "first_trigger_not_reached(triggerCount=${triggerCount}, firstTriggerCount=${item.firstTriggerCount})"
            }

            (item.texts[language] ?: item.texts["en"]).orEmpty().isBlank() -> {
                "empty_image(language=$language)"
            }

            else -> {
                val record = state.popupRecords[item.popupId]
                // A popup never shown has no record and counts as zero shows.
                val showCount = record?.showCount ?: 0
                when {
                    (item.maxShowCount > 0) && (showCount >= item.maxShowCount) -> {
                        "max_show_count_reached(showCount=${showCount}, maxShowCount=${item.maxShowCount})"
                    }

                    (item.intervalDays > 0) && (record != null) && (record.lastShownAtMillis > 0) && (record.lastShownAtMillis.run {
                        // Elapsed time is measured in whole local calendar days: shown at 23:00
                        // and checked at 01:00 the next day gives 1, so intervalDays 1 already
                        // passes.
                        val nowDay = helper.nowMillis().toLocalDate().toEpochDays()
                        val lastDay = this.toLocalDate().toEpochDays()
                        nowDay - lastDay < item.intervalDays
                    }) -> {
                        val nowDay = helper.nowMillis().toLocalDate().toEpochDays()
                        val lastDay = record.lastShownAtMillis.toLocalDate().toEpochDays()
                        "interval_not_reached(intervalDays=${item.intervalDays}, elapsedDays=${nowDay - lastDay})"
                    }

                    (item.intervalDays > 0) && (item.popupId in shownTodayPopupIds) -> {
                        "already_shown_today_at_position(intervalDays=${item.intervalDays})"
                    }

                    else -> null
                }
            }
        }
        if (skipReason != null) {
            PicchiLogger.info("OperationalPopupSelector", "select skip: popupId=${item.popupId}, reason=${skipReason}")
            return false
        }
        return true
    }
}
