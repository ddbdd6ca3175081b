package com.renvozo.library.mtsubxml.ui

import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NonmemberCountdownTextTest {

    private val views = List(5) { TextView(RuntimeEnvironment.getApplication()) }

    private fun show(remaining: Long) = LanveBexNonmemberActivity.updateCountdownText(
        remaining, views[0], views[1], views[2], views[3], views[4]
    )

    @Test
    fun countdownShowsPaddedDaysHoursMinutesSeconds() {
        show(90_061_000L)
        assertEquals(listOf("01", "01", "01", "01"), views.drop(1).map { it.text.toString() })
        assertEquals(View.VISIBLE, views[1].visibility)
    }

    @Test
    fun dayFieldsHideUnderOneDay() {
        show(3_661_500L)
        assertEquals(listOf("00", "01", "01", "01"), views.drop(1).map { it.text.toString() })
        assertEquals(View.GONE, views[0].visibility)
        assertEquals(View.GONE, views[1].visibility)
    }
}
