package com.renvozo.library.analytics

import android.app.Application
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeemoTest {

    @Test
    fun eventsAndStoppedPagesAreQueuedInOrderAndAPageNeverStartedIsIgnored() {
        Teemo.setup(RuntimeEnvironment.getApplication()).start()
        val before = Teemo.pendingEvents().size
        Teemo.trackEvent(1, 1027, "account_click", EventParam.Param("type", "2"))
        Teemo.trackPageStop("never_started")
        Teemo.trackPageStart("h5_page")
        Teemo.trackPageStop("h5_page")
        val queued = Teemo.pendingEvents().drop(before)
        assertEquals(listOf("account_click", "h5_page"), queued.map { it.eventId })
        assertEquals(listOf(EventParam.Param("type", "2")), queued[0].params)
        assertEquals(Teemo.EVENT_TYPE_PAGE, queued[1].type)
    }

    @Test
    fun theGidIsEmptyUntilTheServerGivesOneAndThenReachesTheListener() {
        var heard: String? = null
        Teemo.setup(RuntimeEnvironment.getApplication()).setGidChangedListener { heard = it }.start()
        assertEquals("", Teemo.getGidSync(10))
        Teemo.updateGid("g1", "t1")
        assertEquals("g1", Teemo.getGid())
        assertEquals("t1", Teemo.getGidToken(false))
        assertEquals("g1", heard)
    }
}
