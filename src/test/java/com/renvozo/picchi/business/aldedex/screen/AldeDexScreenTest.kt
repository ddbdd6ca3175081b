package com.renvozo.picchi.business.aldedex.screen

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import appcontext.AppContextHolder
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import navigation.OverlayNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import androidx.compose.ui.semantics.getOrNull

/** Job 1 + 2: the manual editor opens on an image, and the adjust tool applies through the image kit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AldeDexScreenTest {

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
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContent { AldeDexScreen(input, false, OverlayNavController(activity), {}, Modifier) }

        // The editor opens on the restore brush tab, over a copy of the image.
        waitUntil { AldeDexSessionUseCase.state.value.isReady && findText("Restore brush") != null }
        val opened = AldeDexSessionUseCase.state.value.currentImagePath
        assertNotEquals(image.path, opened)

        tapText("Manual retouch")
        com.renvozo.picchi.business.onboarding.idleUi(2000)
        val wm = android.view.WindowManagerGlobal.getInstance()
        fun roots(v: android.view.View): List<androidx.compose.ui.node.RootForTest> = when {
            v is androidx.compose.ui.node.RootForTest -> listOf(v)
            v is android.view.ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList() }
        fun dump(n: androidx.compose.ui.semantics.SemanticsNode, d: Int) { println("  ".repeat(d) + (n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.toString() + " " + n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.TestTag) + " " + n.boundsInRoot)); n.children.forEach { dump(it, d + 1) } }
        wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }.forEach { dump(it.semanticsOwner.unmergedRootSemanticsNode, 0) }
        println("STATE " + AldeDexSessionUseCase.state.value)
        tapText("Adjust")
        waitUntil { findText("Brightness") != null }
        assertNotNull(findText("Brightness"))
        tapText("✓")

        // The adjust result came back from the kit and is the session's new step image.
        waitUntil { AldeDexSessionUseCase.appliedActions.isNotEmpty() }
        assertEquals("Adjust", AldeDexSessionUseCase.appliedActions.single().type)
        val step = AldeDexSessionUseCase.state.value.currentImagePath
        assertTrue(File(step).exists())
        val size = BitmapFactory.decodeFile(step).let { it.width to it.height }
        assertEquals(40 to 30, size)
    }
}
