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
import com.renvozo.picchi.business.aldedex.model.AldeDexRatioType
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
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

/** Manual retouch → Crop opens its panel with the ratio row; a picked ratio and ✓ apply a Crop step. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AldeDexCropTest {

    /** Nothing draws under Robolectric, so new content is laid out here (as a frame's draw would). */
    private fun layOut() {
        val wm = WindowManagerGlobal.getInstance()
        repeat(3) { wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }.forEach { it.measureAndLayoutForTest() }; idleUi(200) }
    }

    private fun tap(text: String) { layOut(); tapText(text); layOut() }

    @Test
    fun aPickedRatioIsAppliedAsACropStep() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        app.getSharedPreferences("native_edit_guide_prefs", 0).edit().putBoolean("restore_brush_guide_shown", true).commit()
        val image = File(app.cacheDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val param = AldeDexImageParam(image.path, 40, 30)
        val input = AldeDexInputInfo("conv-1", param, param, "", "p1", 1, true)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent { AldeDexScreen(input, false, OverlayNavController(activity), {}, Modifier) }
        waitUntil { layOut(); AldeDexSessionUseCase.state.value.isReady && findText("Erase") != null }

        tap("Manual retouch")
        tap("Crop")
        // The panel opens on its Size tab, whose ratio row draws each ratio's icon.
        waitUntil { layOut(); findText("1:1", click = true) != null }
        tap("1:1")
        tap("✓")

        waitUntil { layOut(); AldeDexSessionUseCase.appliedActions.isNotEmpty() && findText("Manual retouch") != null }
        assertEquals("Crop", AldeDexSessionUseCase.appliedActions.single().type)
        assertEquals(AldeDexRatioType.Ratio1x1.value, AldeDexSessionUseCase.editHistory!!.current.crop.ratioType)
        controller.pause().stop().destroy()
    }
}
