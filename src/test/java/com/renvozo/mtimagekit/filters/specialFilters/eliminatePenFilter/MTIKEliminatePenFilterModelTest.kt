package com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MTIKEliminatePenFilterModelTest {

    @Test
    fun aNewEntryWithoutSmearDataCanBePrinted() {
        val model = MTIKEliminatePenFilterModel()
        model.eliminatePenData.add(MTIKEliminatePenFilterModel.MTIKEliminatePenData())

        assertEquals("MTIKEliminatePenFilterModel{eliminatePenData.size=1,eliminatePenData[0].mode=0}", model.toString())
    }
}
