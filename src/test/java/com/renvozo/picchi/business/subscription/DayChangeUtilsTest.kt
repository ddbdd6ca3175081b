package com.renvozo.picchi.business.subscription

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DayChangeUtilsTest {

    @Test
    fun aStoredTimeCountsAsNewDayOnlyAfterTheCalendarDayChanges() {
        // Never stored (0) or negative always counts as a new day.
        assertTrue(DayChangeUtils.isDifferentDay(0L))
        assertTrue(DayChangeUtils.isDifferentDay(-1L))
        assertFalse(DayChangeUtils.isDifferentDay(System.currentTimeMillis()))
        assertTrue(DayChangeUtils.isDifferentDay(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L))
    }
}
