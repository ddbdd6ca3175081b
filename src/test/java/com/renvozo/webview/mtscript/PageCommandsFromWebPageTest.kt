package com.renvozo.webview.mtscript

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.openWebPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** mtcommand://storage, openApp, sharePhoto and openAlbum from a page of WebActivity's web view. */
@RunWith(RobolectricTestRunner::class)
class PageCommandsFromWebPageTest {
    private val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val webView = openWebPage(page)
    private val shadow = shadowOf(webView)

    private fun run(command: String, params: String? = null): String {
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://$command"))
        params?.let { shadow.lastEvaluatedJavascriptCallback.onReceiveValue(it) }
        ShadowLooper.idleMainLooper()
        return listOfNotNull(shadow.lastEvaluatedJavascript, shadow.lastLoadedUrl).first { "postMessage" in it }
    }

    @Test
    fun aPageKeepsAValueAndIsAnswered() {
        assertEquals("javascript:MTJs.postMessage({handler: \"4\"});", run("storage?handler=4", "{\"key\":\"coupon\",\"value\":\"A1\"}"))
        assertEquals("A1", page.getSharedPreferences("webview_cache", 0).getString("coupon", null))
    }

    @Test
    fun aPageOpensAnotherAppByItsSchemeAndHearsWhenNoneIsInstalled() {
        val opened = run("openApp?handler=5", "{\"scheme\":\"otherapp://home\"}")
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).nextStartedActivity.action)
        assertTrue(opened, "\"code\":0" in opened.replace(" ", ""))
        val missing = run("openApp?handler=6", "{\"packageName\":\"com.example.none\"}")
        assertTrue(missing, "404" in missing && shadowOf(page).nextStartedActivity == null)
    }

    @Test
    fun aPhotoShareWithoutAnImageIsDroppedWithoutACrash() {
        for ((handler, save) in listOf("8" to true, "9" to false)) {
            assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://sharePhoto?handler=$handler"))
            shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"type\":1,\"saveAlbum\":$save}")
            ShadowLooper.idleMainLooper()
        }
        assertEquals("MTJs.getParams(\"9\")", shadow.lastEvaluatedJavascript)
    }

    @Test
    fun anAlbumRequestThatTheAppDoesNotTakeIsCancelled() {
        assertEquals("javascript:MTJs.postMessage({handler: 7, data: { code:110}});", run("openAlbum?handler=7&width=100"))
    }
}
