package com.renvozo.picchi.business.aldedex.screen

import android.graphics.Bitmap
import android.view.WindowManagerGlobal
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.aldedex.AldeDexCancelableLoadingTask
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexSessionState
import app.aldedex.AldeDexInputInfo
import app.api.server.AppApiServer
import com.renvozo.library.mtsubxml.ui.LanveBexDialogFragment
import com.renvozo.picchi.business.aldedex.model.AldeDexCancelableLoadingTaskType
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.EliminateHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.SlimFaceHandler
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVMTest
import com.renvozo.picchi.business.aldedex.viewmodel.EraseEditRemoveJob
import com.renvozo.picchi.business.aldedex.viewmodel.EraseEditVM
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import kotlinx.coroutines.runBlocking
import navigation.OverlayNavController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.allNodes
import start.roots
import start.startOnline
import start.waitFor
import java.io.File

/** The manual editor's Slim and eraser ✓ open the subscription entry for a non-member using a Pro tool. */
@RunWith(RobolectricTestRunner::class)
class ManualEditorProGateTest {

    private val server = AppApiServer()

    /** The app started online, its subscription SDK on the billing stand-in, which answers unpaid. */
    @Before fun start() { server.start(); startOnline() }

    /** As the closed editor's view model does, so the next test opens a new session. */
    @After fun stop() { AldeDexSessionUseCase.releaseSession(); AldeDexSessionUseCase.stateFlow.value = AldeDexSessionState(); server.stop() }

    /** The func the subscription entry's pay window was opened with over [activity], or null when none opened. */
    private fun entryFunc(activity: FragmentActivity): String? {
        activity.supportFragmentManager.executePendingTransactions()
        return (activity.supportFragmentManager.findFragmentByTag("LanveBexDialogFragment") as? LanveBexDialogFragment)
            ?.config?.pointArgs?.customParams?.get("func")
    }

    /** Nothing draws under Robolectric, so new content is laid out here (as a frame's draw would). */
    private fun layOut() {
        val wm = WindowManagerGlobal.getInstance()
        repeat(3) { wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }.forEach { it.measureAndLayoutForTest() }; idleUi(200) }
    }

    private fun tap(text: String) { layOut(); tapText(text); layOut() }

    private fun tapSwitch() {
        layOut()
        allNodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "native_edit_slim_background_protection" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        layOut()
    }

    @Test
    fun slimWithBackgroundProtectionOpensTheEntryAndWithoutItApplies() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("native_edit_guide_prefs", 0).edit().putBoolean("restore_brush_guide_shown", true).commit()
        val image = File(app.cacheDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val param = AldeDexImageParam(image.path, 64, 48)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent { AldeDexScreen(AldeDexInputInfo("conv-1", param, param, "", "p1", 1, true), false, OverlayNavController(activity), {}, Modifier) }
        waitUntil { layOut(); AldeDexSessionUseCase.state.value.isReady && findText("Manual retouch") != null }
        tap("Manual retouch")
        tap("Slim")
        waitUntil { layOut(); (AldeDexSessionUseCase.renderUseCase?.currentHandler as? SlimFaceHandler)?.filter != null && findText("Protect background") != null }

        // Protection on: the ✓ opens the entry for it, and no Slim step is applied.
        tapSwitch()
        waitFor { AldeDexSessionUseCase.backgroundProtectionEnabled }
        assertTrue(AldeDexSessionUseCase.state.value.hasCurrentSessionProUsage)
        tap("✓")
        assertEquals("face-body-background", entryFunc(activity))
        assertTrue(AldeDexSessionUseCase.appliedActions.isEmpty())

        // The pay window closed and protection off again: the ✓ applies the Slim.
        (activity.supportFragmentManager.findFragmentByTag("LanveBexDialogFragment") as LanveBexDialogFragment).dismiss()
        // The switch drops a tap that comes within half a second (wall clock) of the last one.
        Thread.sleep(500)
        tapSwitch()
        waitFor { !AldeDexSessionUseCase.backgroundProtectionEnabled }
        tap("✓")
        waitFor { AldeDexSessionUseCase.appliedActions.isNotEmpty() }
        assertEquals("Slim", AldeDexSessionUseCase.appliedActions.single().type)
        controller.pause().stop().destroy()
    }

    @Test
    fun theEraserAfterAnAiEraseOpensTheEntry() {
        val app = RuntimeEnvironment.getApplication()
        val root = AldeDexRootVMTest().openEditor(File(app.cacheDir, "erase.png"), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        AldeDexSessionUseCase.createDisplayHost(app)
        root.switchPage(AldeDexPage.Erase)
        waitFor { (AldeDexSessionUseCase.renderUseCase?.currentHandler as? EliminateHandler)?.filter != null }
        val erase = EraseEditVM(root)
        erase.selectType("EliminateAI")
        // As the start-remove button does once an area is painted: the AI removal task's result becomes the eraser's step.
        erase.pendingType = "r1"
        root.startTask(AldeDexCancelableLoadingTask(AldeDexCancelableLoadingTaskType.AiEliminate, "r1", "")) { erase.completeRetouch("r1", true) }
        val mask = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { setPixel(5, 5, -1) }
        runBlocking { EraseEditRemoveJob(erase, "r1", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), mask).startRemove() }
        waitFor { !root.hasTask() && AldeDexSessionUseCase.state.value.hasCurrentSessionProUsage }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        erase.confirm(activity) // the erase panel's ✓
        assertEquals("eraser-ai", entryFunc(activity))
        assertTrue(AldeDexSessionUseCase.appliedActions.isEmpty())
    }
}
