package com.renvozo.picchi.business.aldedex.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import app.aldedex.AldeDexSessionState
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.view.AldeDexBodyHeightControlView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Each tool's applied step is what the editor hands back as its result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AldeDexToolsTest {

    private fun open(page: AldeDexPage): AldeDexRootVM {
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "tool.png")
        return AldeDexRootVMTest().openEditor(image, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
            // The screen embeds the kit's display view in its window; the tools render through it.
            .also { attach(AldeDexSessionUseCase.createDisplayHost(RuntimeEnvironment.getApplication())!!); it.switchPage(page); idle { false } }
    }

    private fun attach(host: android.view.View) =
        Robolectric.buildActivity(android.app.Activity::class.java).setup().get().setContentView(host)

    private fun idle(until: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (until()) return; Thread.sleep(10) }
    }

    /** As the closed editor's view model does, so the next test opens a new session. */
    @After fun close() { AldeDexSessionUseCase.releaseSession(); AldeDexSessionUseCase.stateFlow.value = AldeDexSessionState() }

    private fun applied() = AldeDexSessionUseCase.appliedActions.map { it.type }

    @Test
    fun aRotationAndAFlipAreKeptInTheResultsCrop() {
        val vm = open(AldeDexPage.Crop)
        val crop = TransformEditVM()
        crop.updateRotation(30f)
        crop.applyTransform("HorizontalFlip")
        crop.apply()
        idle { applied().isNotEmpty() }

        assertEquals(listOf("Crop"), applied())
        val result = vm.buildResult()!!.param
        // Mirroring mirrors the rotation too.
        assertEquals(-30f, result.crop.rotationDegree)
        assertTrue(result.crop.horizontalFlip)
        assertFalse(result.useSlim || result.useBodyShape)
    }

    @Test
    fun closingAToolPageLeavesItWithNoStep() {
        val vm = open(AldeDexPage.Crop)
        TransformEditVM().apply { updateRotation(30f); cancel() }
        idle { vm.uiState.value.activeEditPage == null }

        assertEquals(null, vm.uiState.value.activeEditPage)
        assertTrue(applied().isEmpty())
    }

    @Test
    fun anAppliedSlimIsMarkedInTheResult() {
        val vm = open(AldeDexPage.Slim)
        val slim = SlimEditVM(vm)
        slim.selectType("SlimClassic")
        // Recover needs an effect on the face first.
        slim.selectType("SlimRecover")
        assertEquals("SlimClassic", slim.state.value.selectedItem)
        // A non-member using no Pro feature: the ✓ applies at once.
        slim.confirm(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        idle { applied().isNotEmpty() }

        assertEquals(listOf("Slim"), applied())
        assertTrue(vm.buildResult()!!.param.useSlim)
    }

    @Test
    fun aBodyShapeSliderStepIsAppliedAndMarkedInTheResult() {
        val vm = open(AldeDexPage.BodyShape)
        val shape = ShapeEditVM()
        shape.updateValue(0.6f)
        shape.endDrag()
        shape.apply()
        idle { applied().isNotEmpty() }

        assertEquals(listOf("BodyShape"), applied())
        assertEquals(0.6f, shape.uiState.value.currentValue)
        assertTrue(vm.buildResult()!!.param.useBodyShape)
    }

    @Test
    fun aBodyShapeStepEnablesCompareOnItsPage() {
        val vm = open(AldeDexPage.BodyShape)
        val shape = ShapeEditVM()
        assertFalse(vm.uiState.value.compareEnable)
        shape.updateValue(0.6f)
        shape.endDrag()
        idle { vm.uiState.value.compareEnable }

        // The page's effect is read from its tool (a committed slider step).
        assertTrue(vm.uiState.value.compareEnable)
    }

    @Test
    fun theBodyHeightBandDraggedToTheImageEdgeKeepsItsHeight() {
        val band = AldeDexBodyHeightControlView(RuntimeEnvironment.getApplication())
        band.renderRect = RectF(0f, 0f, 1000f, 1000f)
        band.setActiveAreaFromFilter(RectF(0f, 200f, 1000f, 800f))
        // Grabbed between the lines and dragged 300 down: the band stops at the image's bottom.
        band.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500f, 500f, 0))
        band.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 500f, 800f, 0))

        assertEquals(RectF(0f, 400f, 1000f, 1000f), band.getActiveArea())
    }

    @Test
    fun aClassicEraseIsAppliedAndMarkedInTheResult() {
        val vm = open(AldeDexPage.Erase)
        val erase = EraseEditVM(vm)
        erase.selectType("EliminateClassic")
        erase.confirm(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        idle { applied().isNotEmpty() }

        assertEquals(listOf("Erase"), applied())
        assertTrue(vm.buildResult()!!.param.useErase)
    }
}
