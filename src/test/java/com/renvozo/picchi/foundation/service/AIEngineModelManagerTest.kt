package com.renvozo.picchi.foundation.service

import android.os.Looper
import com.renvozo.mtaimodelsdk.server.ModelHubServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AIEngineModelManagerTest {

    @Test
    fun anEffectCheckInstallsTheModelsTheServerHasAndAnswersFalseForOthers() {
        val server = ModelHubServer().start()
        try {
            val model = ByteArray(256) { it.toByte() }
            server.register("hair_segment", mapOf("hair.bin" to model))

            // The check starts the native SDKs (and with them the model kit) as the app's first use does.
            assertEquals(true, check(listOf("hair_segment")))
            assertArrayEquals(model, File(RuntimeEnvironment.getApplication().filesDir, "aimodels/hair_segment/hair.bin").readBytes())
            assertEquals(false, check(listOf("sky_replace")))
        } finally {
            server.stop()
        }
    }

    private fun check(effects: List<String>): Boolean? {
        var ready: Boolean? = null
        AIEngineModelManager.checkEffectsAndHighPriorityDownload(effects) { ready = it }
        val deadline = System.currentTimeMillis() + 60_000
        while (ready == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return ready
    }
}
