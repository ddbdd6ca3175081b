package com.renvozo.picchi.business.aldedex.viewmodel

import android.graphics.Bitmap
import android.os.Looper
import app.aldedex.AldeDexCancelableLoadingTask
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.aldedex.model.AldeDexCancelableLoadingTaskType
import com.renvozo.picchi.business.main.localretouch.LocalRetouchTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The AI eraser's server task ends its request once; a stale report is ignored. */
@RunWith(RobolectricTestRunner::class)
class EraseEditVMTest {

    @Test
    fun aNetworkErrorEndsTheCurrentAiRemovalAndAStaleOneIsIgnored() {
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "erase.png")
        val root = AldeDexRootVMTest().openEditor(image, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        val erase = EraseEditVM(root)
        val task = LocalRetouchTask()
        erase.pendingType = "r1"
        erase.retouchTask = task
        assertTrue(root.startTask(AldeDexCancelableLoadingTask(AldeDexCancelableLoadingTaskType.entries.first(), "r1", "")) {})

        AiEliminateTaskCallback(erase, "r0").onError(ErrorCode.NETWORK_ERROR, "offline")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.hasTask())

        AiEliminateTaskCallback(erase, "r1").onError(ErrorCode.NETWORK_ERROR, "offline")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(root.hasTask())
        assertNull(erase.pendingType)
        assertFalse(task.cancelled)
        assertEquals(
            RuntimeEnvironment.getApplication().getString(com.renvozo.picchi.R.string.toast_tool_retouch_ai_network_error),
            ShadowToast.getTextOfLatestToast()
        )
    }
}
