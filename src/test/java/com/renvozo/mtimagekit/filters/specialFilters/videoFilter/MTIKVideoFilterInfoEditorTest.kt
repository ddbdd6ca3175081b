package com.renvozo.mtimagekit.filters.specialFilters.videoFilter

import com.renvozo.mtimagekit.MTIKManager
import com.renvozo.mtimagekit.param.MTIKFilterType
import com.renvozo.mtimagekit.param.MTIKOutTouchType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MTIKVideoFilterInfoEditorTest {

    @Test
    fun applyingAnEditorThatChangesOnlyTheCycleKeepsTheMaskBlur() {
        var blur = 0.6f
        val filter = object : MTIKVideoFilter() {
            override fun getFilterType() = MTIKFilterType.MTIKFilterTypeVideo
            override fun getShapeMaskBlur() = blur
            override fun setShapeMaskBlur(alpha: Float, redraw: Boolean, touchType: MTIKOutTouchType) { blur = alpha }
        }
        val editor = MTIKVideoFilterInfoEditor(filter)
        editor.mCycle = true
        editor.apply(MTIKManager(RuntimeEnvironment.getApplication()))

        assertEquals(0.6f, blur, 0f)
    }
}
