package com.renvozo.picchi.business.operationalpopup

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OperationalPopupHelperTest {

    @Test
    fun positionDayRecordIsKeptWithinTheDayAndRestartsTheNextDay() {
        var now = 1_700_000_000_000L
        val helper = OperationalPopupHelper { now }
        val state = OperationalPopupLocalState()

        val first = helper.getOrCreateDayRecord(state, OperationalPopupTriggerPosition.HOME)
        first.showCount = 3
        assertSame(first, helper.getOrCreateDayRecord(state, OperationalPopupTriggerPosition.HOME))

        now += 24 * 60 * 60 * 1000L
        val next = helper.getOrCreateDayRecord(state, OperationalPopupTriggerPosition.HOME)
        assertNotSame(first, next)
        assertEquals(0, next.showCount)
        assertSame(next, state.positionDayRecords[OperationalPopupTriggerPosition.HOME.value])
    }

    @Test
    fun triggerCountSumsEveryListedPosition() {
        val state = OperationalPopupLocalState(triggerPositionCounts = mutableMapOf("home" to 2, "save_page" to 5))
        val item = DistributionItem(popupId = "p1", triggerPositions = listOf("home", "home", "lora_edit"))

        assertEquals(4, OperationalPopupHelper.countTriggers(state, item))
    }
}
