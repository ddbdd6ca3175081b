package com.renvozo.webview.listener

/**
 * Statistics for web pages, supplied by the host through WebViewDelegates.statisticsProvider:
 * events to track and the device ids sent with proxied requests.
 */
interface AdvertisingIdHelper {
    fun trackEvent(category: Int, action: Int, eventId: String, idfa: Map<String, String>)

    val gid: String

    val gnumToken: String
}
