package com.renvozo.mtimagekit.filters.specialFilters.textFilter

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MTIKTextPlistTest {

    @Test
    fun aWatermarkSetOnACloneLeavesTheOriginalUnchanged() {
        val plist = MTIKTextPlist()
        val copy = plist.clone()

        copy.waterInfo.mType = 2

        assertEquals(0, plist.waterInfo.mType)
    }
}
