package com.renvozo.picchi.business.setting

import coil3.SingletonImageLoader
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingPageTest {

    @Test
    fun settingsOpenTheLanguagePageAndClearTheCache() {
        val cache = SingletonImageLoader.get(RuntimeEnvironment.getApplication()).diskCache!!
        cache.openEditor("cover")!!.apply { cache.fileSystem.write(data) { write(ByteArray(300_000)) } }.commit()
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        tapText("Language")
        assertEquals(LanguageSettingActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        waitUntil { findText("0.3MB") != null }
        assertNotNull(findText("0.3MB"))
        tapText("Clear cache")
        tapText("OK")
        waitUntil { cache.size == 0L && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(0L, cache.size)
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theServiceAgreementsOpenTheirWebPages() {
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tapText("Service agreements")
        val list = Robolectric.buildActivity(ServiceAgreementActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()

        tapText("Privacy Policy")
        val web = shadowOf(list).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("Privacy Policy", web.getStringExtra("title"))
        assertTrue(web.getStringExtra("url")!!, web.getStringExtra("url")!!.substringBefore("?").endsWith("/privacy-policy"))
    }
}
