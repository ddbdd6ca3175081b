package com.renvozo.mtimagekit.filters.specialFilters.canvasEditFilter

import android.util.Size
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MTIKCanvasEditFilterTest {

    @Test
    fun outputSizeWithoutNativeSizeIsEmpty() {
        assertEquals(Size(0, 0), MTIKCanvasEditFilter().curOutPutSize)
    }
}
