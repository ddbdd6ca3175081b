package com.renvozo.picchi.business.lora

import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.business.onboarding.findText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.recomposeOnFrames

/** The LoRA page's tutorial link opens the app-intro web page. */
@RunWith(RobolectricTestRunner::class)
class LoraTutorialLinkTest {

    @Test
    fun theTutorialLinkOpensTheAppIntroPage() {
        recomposeOnFrames()
        val page = Robolectric.buildActivity(LoraActivity::class.java).setup().get()
        waitUntil { findText("How it works", click = true) != null }
        tapText("How it works")
        val web = shadowOf(page).nextStartedActivity
        assertEquals("com.renvozo.picchi.foundation.service.web.WebActivity", web.component!!.className)
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url")!!.endsWith("/appIntro/en"))
        assertEquals("Introduction", web.getStringExtra("title"))
    }
}
