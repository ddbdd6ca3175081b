package com.renvozo.picchi.business.aldedex.screen

import android.app.Application
import android.graphics.Bitmap
import android.view.WindowManagerGlobal
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import appcontext.AppContextHolder
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.onboarding.waitUntil
import navigation.OverlayNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import start.roots

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AldeDexRenderRectTest {

    /** Once the session is ready the image is kept clear of the 56dp control bar (no safe insets here). */
    @Test
    fun theRenderRectLeavesRoomForTheBottomBar() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        app.getSharedPreferences("native_edit_guide_prefs", 0).edit().putBoolean("restore_brush_guide_shown", true).commit()
        val image = File(app.cacheDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val param = AldeDexImageParam(image.path, 40, 30)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContent { AldeDexScreen(AldeDexInputInfo("conv-1", param, param, "", "p1", 1, true), false, OverlayNavController(activity), {}, Modifier) }
        val wm = WindowManagerGlobal.getInstance()
        waitUntil {
            wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }.forEach { it.measureAndLayoutForTest() }
            (AldeDexSessionUseCase.renderUseCase?.marginBottom ?: 0) > 0
        }
        assertEquals(Math.round(56 * app.resources.displayMetrics.density), AldeDexSessionUseCase.renderUseCase!!.marginBottom)
    }
}
