package com.renvozo.library.talnenix

/**
 * Receives the SDK's statistics events. The app may pass its own through TalneNixAppOptions;
 * otherwise StatisticsUtils posts them to Teemo.
 */
interface IMTSAnalyticsService {
    fun postEventData(
        eventId: String,
        eventSource: Int,
        eventType: Int,
        duration: Long,
        flags: Int,
        eventParams: Map<String, String>
    )
}
