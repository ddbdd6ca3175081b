package com.renvozo.picchi.business.home.model

import android.app.Application
import com.renvozo.picchi.business.main.home.HomePresetV2Item
import com.renvozo.picchi.business.main.resource.AgentCommerceContext
import com.renvozo.picchi.business.main.resource.AgentCommerceStrategyPayload
import com.renvozo.picchi.business.main.resource.AgentV2ItemType
import com.renvozo.picchi.business.main.resource.AgentV2PromptMaterial
import com.renvozo.picchi.business.main.resource.AgentV2SopMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeHotPickDisplayTest {

    @Test
    fun promptHotPickKeepsItsPromptAndFaceFlag() {
        val item = HomePresetV2Item(
            id = "p1", title = "Retro", badge = "HOT", type = AgentV2ItemType.PROMPT,
            promptMaterial = AgentV2PromptMaterial(faceDetection = true, promptText = "make it retro"),
            commerceContext = AgentCommerceContext(payload = AgentCommerceStrategyPayload(badgeUrl = "https://b/1.png", nonMemberTrialImageCount = 2)),
        )

        val display = HomeHotPickDisplay.HomeHotPickDisplayFactory.fromItem(item)

        assertEquals(MaterialItemType.PROMPT, display.type)
        assertEquals("make it retro", display.promptText)
        assertTrue(display.faceDetection)
        assertEquals("HOT", display.tag)
        assertEquals("https://b/1.png", display.commerceBadgeUrl)
        assertEquals(2, display.nonMemberTrialImageCount)
    }

    @Test
    fun sopHotPickDropsPromptTextAndBlankBadge() {
        val item = HomePresetV2Item(
            id = "s1", type = AgentV2ItemType.SOP,
            promptMaterial = AgentV2PromptMaterial(promptText = "ignored"),
            sopMaterial = AgentV2SopMaterial(faceDetection = false),
            commerceContext = AgentCommerceContext(payload = AgentCommerceStrategyPayload(badgeUrl = "  ")),
        )

        val display = HomeHotPickDisplay.HomeHotPickDisplayFactory.fromItem(item)

        assertEquals(MaterialItemType.SOP, display.type)
        assertNull(display.promptText)
        assertFalse(display.faceDetection)
        assertNull(display.commerceBadgeUrl)
        assertTrue(display.visualRequirementGroups.isEmpty())
    }
}
