package com.renvozo.picchi.business.aldedex.usecase

import android.app.Application
import app.aldedex.AldeDexImageParam
import com.renvozo.picchi.business.aldedex.usecase.handler.EliminateHandler
import appcontext.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AldeDexEditRulesTest {

    private fun render(w: Int, h: Int, ow: Int, oh: Int) =
        AldeDexRenderUseCase(AldeDexImageParam("t.png", w, h), AldeDexImageParam("o.png", ow, oh))

    @Test
    fun restoreBrushNeedsTheOriginalInTheSameShape() {
        assertTrue(render(1080, 1920, 1080, 1900).canCreateFilter())
        assertFalse(render(1080, 1920, 1920, 1080).canCreateFilter())
        assertFalse(render(1080, 0, 1080, 1920).canCreateFilter())
    }

    @Test
    fun undoNeedsAStepBeyondTheBaselineAndAdjustValuesStayOutOfHistory() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val history = EditHistory("a.png", 100f, 50f)
        history.resetToCurrent()
        assertFalse(history.canUndo.value)

        history.setAdjustment(0.4f, "Brightness")
        history.setAdjustment(9f, "Unknown")
        assertEquals(0.4f, history.current.adjust.brightness)
        assertFalse(history.canUndo.value)

        history.undoStack.add(history.current.copy())
        history.updateCanUndoRedo()
        assertTrue(history.canUndo.value)
        assertFalse(history.canRedo.value)
    }

    @Test
    fun eraserStrokesAreUndoneNewestFirstAndANewStrokeDropsRedo() {
        val eraser = EliminateHandler()
        eraser.recordUndoEntry("eliminate_classic")
        eraser.recordUndoEntry(null)
        eraser.recordUndoEntry("eliminate_recover")
        assertEquals(listOf("eliminate_classic", "eliminate_recover"), eraser.undoStack)

        eraser.setEventCallback(true) {}
        assertEquals(listOf("eliminate_recover"), eraser.redoStack)

        eraser.recordUndoEntry("eliminate_classic")
        assertTrue(eraser.redoStack.isEmpty())
    }
}
