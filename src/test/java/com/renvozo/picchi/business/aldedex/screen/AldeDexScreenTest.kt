package com.renvozo.picchi.business.aldedex.screen

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.WindowManagerGlobal
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import appcontext.AppContextHolder
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import navigation.OverlayNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import start.roots

/** The manual editor opens on an image, and an applied adjust comes back from the image kit as a new step. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AldeDexScreenTest {

    /** Nothing draws under Robolectric, so new content is laid out here (as a frame's draw would). */
    private fun layOut() {
        val wm = WindowManagerGlobal.getInstance()
        repeat(3) { wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }.forEach { it.measureAndLayoutForTest() }; idleUi(200) }
    }

    private fun tap(text: String) { layOut(); tapText(text); layOut() }

    @Test
    fun opensOnTheImageAndAnAppliedAdjustBecomesANewStep() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        // The brush guide was seen before (its first showing toasts through the app's toast host).
        app.getSharedPreferences("native_edit_guide_prefs", 0).edit().putBoolean("restore_brush_guide_shown", true).commit()
        val image = File(app.cacheDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val param = AldeDexImageParam(image.path, 40, 30)
        val input = AldeDexInputInfo("conv-1", param, param, "", "p1", 1, true)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent { AldeDexScreen(input, false, OverlayNavController(activity), {}, Modifier) }

        // The editor opens on the restore brush tab (its erase/restore modes), over a copy of the image.
        waitUntil { layOut(); AldeDexSessionUseCase.state.value.isReady && findText("Erase") != null }
        assertNotEquals(image.path, AldeDexSessionUseCase.state.value.currentImagePath)

        tap("Manual retouch")
        tap("Adjust")
        waitUntil { layOut(); findText("Manual retouch") == null && findText("Brightness") != null }
        assertTrue(findText("Brightness") != null) // the panel shows its tool's label, not the key adjust_brightness
        tap("✓")

        // The adjust result came back from the kit and is the session's new step image.
        waitUntil { layOut(); AldeDexSessionUseCase.appliedActions.isNotEmpty() && findText("Manual retouch") != null }
        assertEquals("Adjust", AldeDexSessionUseCase.appliedActions.single().type)
        val step = AldeDexSessionUseCase.state.value.currentImagePath
        assertTrue(File(step).exists())
        assertEquals(40 to 30, BitmapFactory.decodeFile(step).let { it.width to it.height })
        controller.pause().stop().destroy()
    }
}
