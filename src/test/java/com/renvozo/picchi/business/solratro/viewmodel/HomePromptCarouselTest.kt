package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.AgentAction
import agent.display.V2MaterialDisplay
import app.api.server.AppApiServer
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A home carousel's recommended prompt, handed to the editor on opening, is sent with its carousel id. */
@RunWith(RobolectricTestRunner::class)
class HomePromptCarouselTest {

    @Test
    fun aRecommendedPromptFromTheHomeCarouselKeepsItsCarouselId() {
        val server = AppApiServer().start()
        try {
            val opened = OpenedPhoto()
            val prompt = V2MaterialDisplay(V2MaterialSource.HOME_RECOMMENDED_PROMPT, "carousel-3", "Warmer", "", "",
                MaterialItemType.PROMPT, "make it warmer", false, null)
            opened.vm.openProject(opened.project.id, element = AgentAction.ApplyMaterial(prompt))
            idleUntil(30) { server.messages.values.any { it.getInt("type") == 1 } }
            val extras = server.messages.values.single { it.getInt("type") == 1 }.getJSONObject("input").getJSONObject("extras")
            assertEquals(extras.toString(), "carousel-3", extras.optString("carousel_id"))
        } finally {
            server.stop()
        }
    }
}
