package com.renvozo.picchi.business.aldedex.screen

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import appcontext.AppContextHolder
import com.renvozo.picchi.business.aldedex.view.AldeDexDisplayHostLayout
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.waitUntil
import navigation.OverlayNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.find
import java.io.File

/** The manual editor's canvas loses its dark mask once the image kit has put the photo on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AldeDexCanvasMaskTest {

    @Test
    fun theMaskComesOffOnceThePhotoIsOnScreen() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        app.getSharedPreferences("native_edit_guide_prefs", 0).edit().putBoolean("restore_brush_guide_shown", true).commit()
        val image = File(app.cacheDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val param = AldeDexImageParam(image.path, 40, 30)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContent { AldeDexScreen(AldeDexInputInfo("conv-1", param, param, "", "p1", 1, true), false, OverlayNavController(activity), {}, Modifier) }

        // Rectangles the canvas host draws over its photo (the mask is the only one).
        fun maskRects(): Int {
            val host = find(activity.window.decorView) { it is AldeDexDisplayHostLayout } ?: return -1
            var rects = 0
            host.draw(object : Canvas() {
                override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) { rects++ }
            })
            return rects
        }
        waitUntil { idleUi(200); maskRects() == 0 }
        assertEquals(0, maskRects())
    }
}
