package com.renvozo.picchi.foundation.service.web

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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

    @Test
    fun thePageReadsTheWatermarkSwitchAndItsLinkThroughGetPicchiConfig() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", "https://picchi.example/event").putExtra("extra_analytics_link", "mtpicchi://event")
        val view = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get().webView!!
        val shadow = shadowOf(view)
        fun config(name: String): String {
            assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(view, "mtcommand://getPicchiConfig?handler=3"))
            shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"name\":\"$name\"}")
            shadowOf(Looper.getMainLooper()).idle()
            return shadow.lastEvaluatedJavascript
        }
        val watermark = config("getWaterMarkEnable")
        assertTrue(watermark, "\"isWatermarkEnabled\":\"1\"" in watermark)
        val extra = config("getAnalyticsExtraParams")
        assertTrue(extra, "\"link\":\"mtpicchi:\\/\\/event\"" in extra)
    }

    @Test
    fun onlyTheAppsOwnPageGetsTheUserInfoThroughGetPicchiConfig() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", "https://www.studio-one.example/event")
        val view = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get().webView!!
        val shadow = shadowOf(view)
        fun userInfo(): String {
            assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(view, "mtcommand://getPicchiConfig?handler=4"))
            shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"name\":\"getUserInfo\"}")
            shadowOf(Looper.getMainLooper()).idle()
            return shadow.lastEvaluatedJavascript
        }
        val own = userInfo()
        assertTrue(own, "\"accessToken\"" in own)
        // The page goes on to another site, which asks the same.
        view.loadUrl("https://news.example/story")
        val other = userInfo()
        assertFalse(other, "\"accessToken\"" in other)
    }
}
