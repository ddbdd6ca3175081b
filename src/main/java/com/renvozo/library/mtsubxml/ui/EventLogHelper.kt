/*
 * Forwards an event to AnalyticsUtil.trackEventWithParams, using eventValue as the event name with
 * params attached.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.picchi.foundation.util.AnalyticsUtil

/**
 * 通过 AnalyticsUtil 上报带参数的事件
 */
object EventLogHelper {
    fun logEvent(
        analytics: AnalyticsUtil,
        eventId: String,
        eventKey: String,
        eventValue: String,
        params: Map<String, String?>
    ) {
        AnalyticsUtil.trackEventWithParams(eventValue, params)
    }
}
