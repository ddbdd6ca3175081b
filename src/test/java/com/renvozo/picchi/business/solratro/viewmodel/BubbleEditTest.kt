package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.GenerationState
import agent.display.V2MaterialDisplay
import app.api.server.AppApiServer
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tapped suggestion bubble sends its prompt (with the bubble's id) and makes a new version. */
@RunWith(RobolectricTestRunner::class)
class BubbleEditTest {

    @Test
    fun aSuggestionBubbleMakesANewVersion() {
        val server = AppApiServer().start()
        try {
            val opened = OpenedPhoto()
            val original = opened.picture()!!.currentAsset.id
            opened.vm.applyV2Material(V2MaterialDisplay(V2MaterialSource.AGENT_BUBBLE, "bubble-7", "Warmer", "", "",
                MaterialItemType.PROMPT, "make it warmer", false, null), null, null)
            idleUntil(60) { opened.picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            assertNotEquals(original, opened.picture()!!.currentAsset.id)
            val analysis = server.messages.values.single { it.getInt("type") == 1 }.getJSONObject("input")
            assertEquals("make it warmer", analysis.getString("prompt"))
        } finally {
            server.stop()
        }
    }
}
