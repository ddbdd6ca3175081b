package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BannerIndicatorTest {

    @Test
    fun theCurrentCellIsShownOverAnOpaqueBackground() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val indicator = BannerIndicator(activity, null).apply {
            selectedColor = Color.BLUE
            unselectedColor = Color.RED
            cellCount = 2
            currentPosition = 0
        }
        val bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)
        indicator.draw(Canvas(bitmap))

        // At density 1 the first cell spans x 0..16, y 0..4.
        assertEquals(Color.BLUE, bitmap.getPixel(8, 2))
    }
}
