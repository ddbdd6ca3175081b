package com.renvozo.picchi.foundation.ext

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.onboarding.idleUi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShapeExtKtTest {

    @Test
    fun aWiderStrokeOfTheSameColourDrawsAWiderBorder() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var stroke by mutableStateOf(1.dp)
        activity.setContent { Box(Modifier.size(40.dp).drawRectDashedBorderCache(Color.Red, stroke, 100.dp, 1.dp, 0.dp)) }
        idleUi()
        stroke = 12.dp
        idleUi()

        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val density = activity.resources.displayMetrics.density
        // A 12dp stroke centred on the top edge reaches 6dp inside; a 1dp one only 0.5dp.
        assertEquals(android.graphics.Color.RED, bitmap.getPixel((20 * density).toInt(), (3 * density).toInt()))
    }
}
