package com.renvozo.library.analytics

import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.webview.listener.WebViewDelegates
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.agreeOnFirstStart

@RunWith(RobolectricTestRunner::class)
class H5TrackStartTest {

    @Test
    fun aWebPagesEventIsTrackedOnceAnalyticsHasStarted() {
        agreeOnFirstStart()

        // What TrackEventProtocol does with a page's {"eventId":"h5_banner_click","data":{...}}.
        WebViewDelegates.statisticsProvider.trackEvent(1, 0, "h5_banner_click", mapOf("banner" to "spring"))

        val event = Teemo.pendingEvents().last { it.eventId == "h5_banner_click" }
        assertEquals(listOf(EventParam.Param("banner", "spring")), event.params)
    }
}
