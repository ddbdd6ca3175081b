package com.renvozo.picchi.foundation.service.web

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @Test
    fun theAppsWebPageShowsItsUrlInTheCommonWebView() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", "https://picchi.example/help").putExtra("title", "Help")
        val page = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val view = page.webView
        assertNotNull(view)
        assertEquals("https://picchi.example/help", shadowOf(view).lastLoadedUrl)
    }
}
