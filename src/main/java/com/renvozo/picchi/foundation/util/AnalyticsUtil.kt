/*
 * Sends analytics events in two ways: trackEvent passes the id through EventLogHelper with this
 * object as owner and no extra params, while trackEventWithParams logs the payload at debug level
 * and calls Teemo directly, choosing the overload by whether any params remain.
 */
package com.renvozo.picchi.foundation.util

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.mtsubxml.ui.EventLogHelper

/**
 * 埋点上报工具，使用 MT 统计（Teemo）。
 */
object AnalyticsUtil {


    fun trackEvent(eventId: String) {
        EventLogHelper.logEvent(
            this, eventId, "eventId", eventId, emptyMap()
        )
    }
    fun trackEventWithParams(eventId: String, params: Map<String, Any?>?) {
        val tempParams = if (params == null) emptyMap() else params
        SafeLogger.debug("Analytics", "eventId: $eventId \n params: ${tempParams}")
        if(tempParams.isEmpty()){
            Teemo.trackEvent(eventId)
        }else{
            // Every value is turned into text with toString, so a null value is sent as the string
            // "null".
            val eventParams = tempParams.map { EventParam.Param(it.key, it.value.toString()) }.toTypedArray()
            Teemo.trackEvent(
                eventId, *eventParams
            )
        }

    }


}
