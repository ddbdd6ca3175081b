package com.renvozo.picchi.business.aldedex.viewmodel

import android.graphics.Bitmap
import app.aldedex.AldeDexCancelableLoadingTask
import app.api.server.AppApiServer
import com.renvozo.picchi.business.aldedex.model.AldeDexCancelableLoadingTaskType
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.EliminateHandler
import com.renvozo.picchi.businessv2.main.project.GuestProjects
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A painted area goes to the AI removal task on the server, whose result becomes the eraser's new step. */
@RunWith(RobolectricTestRunner::class)
class AiEraseTest {

    @Test
    fun theRemovalTasksResultIsTheErasersNewStep() {
        val server = AppApiServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            GuestProjects.startOnline()
            val root = AldeDexRootVMTest().openEditor(File(app.cacheDir, "erase.png"), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
            AldeDexSessionUseCase.createDisplayHost(app)
            root.switchPage(AldeDexPage.Erase)
            GuestProjects.waitFor { (AldeDexSessionUseCase.renderUseCase?.currentHandler as? EliminateHandler)?.filter != null }
            val erase = EraseEditVM(root)
            erase.selectType("EliminateAI")

            // As the start-remove button does once an area is painted: the picture and its mask go to the task.
            erase.pendingType = "r1"
            root.startTask(AldeDexCancelableLoadingTask(AldeDexCancelableLoadingTaskType.AiEliminate, "r1", "")) { erase.completeRetouch("r1", true) }
            val mask = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { setPixel(5, 5, -1) }
            val step = AldeDexSessionUseCase.state.value.currentImagePath
            runBlocking { EraseEditRemoveJob(erase, "r1", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), mask).startRemove() }
            GuestProjects.waitFor { !root.hasTask() }

            assertFalse(root.hasTask())
            assertNull(erase.pendingType)
            assertEquals(listOf("eliminate_ai"), (AldeDexSessionUseCase.renderUseCase!!.currentHandler as EliminateHandler).undoStack)
            assertNull(ShadowToast.getTextOfLatestToast())
            // The task's picture and mask are its own files: the photo being edited stays the current step.
            assertEquals(step, AldeDexSessionUseCase.state.value.currentImagePath)
            assertEquals(step.substringAfterLast('/'), AldeDexSessionUseCase.editHistory!!.current.imageName)
        } finally {
            server.stop()
        }
    }
}
