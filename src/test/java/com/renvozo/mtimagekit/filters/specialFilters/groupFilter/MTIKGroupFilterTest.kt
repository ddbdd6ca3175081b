package com.renvozo.mtimagekit.filters.specialFilters.groupFilter

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MTIKGroupFilterTest {

    @Test
    fun ungroupingAnEmptyGroupGivesNoFilters() {
        assertTrue(MTIKGroupFilter().unGroup().isEmpty())
    }
}
