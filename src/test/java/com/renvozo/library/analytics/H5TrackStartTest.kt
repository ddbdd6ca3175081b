package com.renvozo.library.analytics

import android.os.Looper
import app.prefs.Prefs
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.webview.listener.WebViewDelegates
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class H5TrackStartTest {

    @Test
    fun aWebPagesEventIsTrackedOnceAnalyticsHasStarted() {
        Prefs.remove("agreed_to_policy")
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()

        // What TrackEventProtocol does with a page's {"eventId":"h5_banner_click","data":{...}}.
        WebViewDelegates.statisticsProvider.trackEvent(1, 0, "h5_banner_click", mapOf("banner" to "spring"))

        val event = Teemo.pendingEvents().last { it.eventId == "h5_banner_click" }
        assertEquals(listOf(EventParam.Param("banner", "spring")), event.params)
    }
}
