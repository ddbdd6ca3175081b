/*
 * Picks the retention popup for one trigger timing and product, and limits how often it can be
 * shown. The first list entry whose timing and product both match is taken. Its stored window
 * start and count, kept per retain_popup_code through SPUtils, then decide whether it is returned,
 * and each return counts as one showing.
 */
package com.renvozo.picchi.business.subscription

import app.main.MainApplication
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.library.talnenix.core.utils.SPUtils

object RetentionPopupSelector {

    fun pickRetainPopup(
        timing: RetentionTriggerTiming,
        productId: String,
        retainPopList: List<NewProductListsData.RetainPopup>?
    ): NewProductListsData.RetainPopup? {
        if (retainPopList.isNullOrEmpty()) return null

        val matched = retainPopList.firstOrNull { popup ->
            // '0' matches any timing, '1' only CLOSE, '2' only PAY_CANCEL
            val triggerTiming = popup.trigger_timing
            val timingMatched = triggerTiming.contains('0') ||
                (triggerTiming.contains('1') && timing == RetentionTriggerTiming.CLOSE) ||
                (triggerTiming.contains('2') && timing == RetentionTriggerTiming.PAY_CANCEL)
            // An empty product_id falls back to the requested id, so that popup matches every
            // product.
            val productMatched = popup.product_id.ifEmpty {
                productId
            } == productId
            timingMatched && productMatched
        }

        // Only the first match is considered, and if its code is empty, later entries are not
        // tried.
        if (matched == null || matched.retain_popup_code.isEmpty()) {
            return null
        }

        val now = System.currentTimeMillis()
        val timeWindow = matched.trigger_period_duration * 86400 * 1000L
        val app = MainApplication.instance!!
        val lastStart = SPUtils.getLastTriggerStart(app, matched.retain_popup_code)
        val storedCount = SPUtils.getTriggerCount(app, matched.retain_popup_code)

        // Example: with a duration of 1 and a frequency of 2, two returns are allowed within
        // 86,400,000 ms of the window start, and the third gets null. Once the window has passed,
        // the start and count reset to now and 1.
        return if (now - lastStart < timeWindow) {
            if (storedCount < matched.trigger_frequency) {
                SPUtils.setTriggerCount(app, storedCount + 1, matched.retain_popup_code)
                matched
            } else {
                null
            }
        } else {
            SPUtils.setLastTriggerStart(app, now, matched.retain_popup_code)
            SPUtils.setTriggerCount(app, 1, matched.retain_popup_code)
            matched
        }
    }
}
