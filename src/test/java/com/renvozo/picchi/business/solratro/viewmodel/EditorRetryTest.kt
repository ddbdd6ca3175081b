package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.GenerationState
import app.api.server.AppApiServer
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An edit whose render failed is retried from the canvas and then makes a new version. */
@RunWith(RobolectricTestRunner::class)
class EditorRetryTest {

    @Test
    fun aFailedEditIsRetriedIntoANewVersion() {
        val server = AppApiServer().start()
        try {
            val opened = OpenedPhoto()
            val original = opened.picture()!!.currentAsset.id
            // The renderer loses the picture while the edit runs: the edit fails.
            server.editPolls = 1_000_000
            opened.vm.sendCommand("make the sky brighter", null, null, null)
            idleUntil(30) { server.messages.values.any { it.getInt("type") == 2 } }
            val key = server.messages.values.single { it.getInt("type") == 2 }.getJSONObject("input").getString("url").substringAfter("/files/")
            val picture = server.files.remove(key)!!
            server.editPolls = 0
            idleUntil(60) { opened.picture()?.displayStatus is GenerationState.CommonAgentFailed }
            assertTrue(opened.picture()!!.displayStatus.toString(), opened.picture()!!.displayStatus is GenerationState.CommonAgentFailed)

            server.files[key] = picture
            opened.vm.retryAgent(null)
            idleUntil(60) { opened.picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            assertNotEquals(original, opened.picture()!!.currentAsset.id)
        } finally {
            server.stop()
        }
    }
}
