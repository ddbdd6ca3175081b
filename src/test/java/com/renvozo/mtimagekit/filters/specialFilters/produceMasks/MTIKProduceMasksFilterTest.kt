package com.renvozo.mtimagekit.filters.specialFilters.produceMasks

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MTIKProduceMasksFilterTest {

    @Test
    fun aFilterWithoutMasksReportsNoSmearModes() {
        assertTrue(MTIKProduceMasksFilter().masksResultSmearMode.isEmpty())
    }
}
