package com.renvozo.picchi.business.aldedex.viewmodel

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import app.aldedex.AldeDexCancelableLoadingTask
import app.aldedex.AldeDexImageParam
import app.aldedex.AldeDexInputInfo
import appcontext.AppContextHolder
import com.renvozo.picchi.business.aldedex.model.AldeDexCancelableLoadingTaskType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AldeDexRootVMTest {

    /** Opens the editor on image (written first when it is given pixels) and waits for the session. */
    internal fun openEditor(image: File, pixels: Bitmap?): AldeDexRootVM {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        pixels?.let { bmp -> image.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val param = AldeDexImageParam(image.path, 40, 30)
        val vm = AldeDexRootVM(AldeDexInputInfo("conv-1", param, param, "", "p1", 1, true), proAccess = false)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.uiState.value.isSessionReady || vm.uiState.value.initErrorMessage != null) return vm
            Thread.sleep(10)
        }
        return vm
    }

    private fun missingImage() = File(RuntimeEnvironment.getApplication().cacheDir, "gone.png")

    @Test
    fun aMissingImageLeavesTheEditorClosedWithAnError() {
        val vm = openEditor(missingImage(), null)

        val ui = vm.uiState.value
        assertFalse(ui.isSessionReady)
        assertNotNull(ui.initErrorMessage)
        // No session, so nothing to compare and no result to save.
        assertFalse(ui.compareEnable)
        assertNull(vm.buildResult())
    }

    @Test
    fun onlyOneCancellableTaskRunsAndAStaleClearIsIgnored() {
        val vm = openEditor(missingImage(), null)
        val first = AldeDexCancelableLoadingTask(AldeDexCancelableLoadingTaskType.entries.first(), "r1", "")
        val second = first.copy(requestId = "r2")

        assertTrue(vm.startTask(first) {})
        assertFalse(vm.startTask(second) {})
        vm.clearTask("r2")
        assertTrue(vm.hasTask())
        vm.clearTask("r1")
        assertFalse(vm.hasTask())
    }
}
