package com.renvozo.picchi.foundation.layerflow

import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.renvozo.picchi.basic.LayerFlowCompletionListener
import com.renvozo.picchi.basic.TaskResult
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NativeRenderBridgeTest {

    @Test
    fun aRenderHandsBackAnImageOfTheInputsSize() {
        val app = RuntimeEnvironment.getApplication()
        // The app is in the foreground (the manifest lacks the startup provider that tracks it).
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
        NativeRenderManager.initialize(app)
        val input = File(app.cacheDir, "portrait.png")
        input.outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        val result = render(input.path)

        val image = (result as TaskResult.Success).image.bitmap
        assertEquals("message-1", result.messageId)
        assertEquals(40 to 30, image.width to image.height)
    }

    @Test
    fun aRenderInTheBackgroundIsRefusedBeforeAnyImageWork() {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        NativeRenderManager.initialize(RuntimeEnvironment.getApplication())

        val result = render("/no/such/image.png")

        assertEquals(NativeRenderErrorCode.InBackground.code, (result as TaskResult.Error).code)
    }

    private fun render(path: String): TaskResult? {
        var result: TaskResult? = null
        NativeRenderBridge().submit("project-1", "message-1", path, "{}", object : LayerFlowCompletionListener {
            override fun onComplete(taskResult: TaskResult) { result = taskResult }
        })
        val deadline = System.currentTimeMillis() + 30_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }
}
