package com.calroto.flow.formula

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LFFormulaShopTest {

    @Test
    fun aLiveShopWhoseEngineReportsNoLayersGivesNoLayers() {
        val shop = LFFormulaShop()

        assertEquals(0, shop.layers.size)
    }
}
