package com.renvozo.webview.mtscript

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import com.renvozo.picchi.foundation.service.web.CommonWebViewFactory
import com.renvozo.picchi.foundation.service.web.viewmodel.EmptyWebViewListener
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import com.renvozo.webview.listener.CommandScriptListener
import org.robolectric.RuntimeEnvironment.getApplication as application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RequestProxyFromWebPageTest {

    /** Runs mtcommand://requestProxy from a page's web view as WebScreen builds it for WebActivity. */
    private fun proxy(params: String, answer: String? = null): String {
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val webView = CommonWebViewFactory(MTWebViewVM(), "https://web.example/event", null, mutableStateOf(null)).invoke(page)
        page.setContentView(webView)
        if (answer != null) webView.setMTCommandScriptListener(object : CommandScriptListener by EmptyWebViewListener() {
            override fun onDoHttpGetSyncRequest(context: android.content.Context, url: String, header: HashMap<String, String>, callback: SyncHttpResponse) = answer
        })
        val shadow = shadowOf(webView)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://requestProxy?handler=5"))
        assertEquals("MTJs.getParams(\"5\")", shadow.lastEvaluatedJavascript)
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue(params)
        // The request runs on its own thread.
        val end = System.currentTimeMillis() + 5000
        while (shadow.lastEvaluatedJavascript.startsWith("MTJs.getParams") && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        return shadow.lastEvaluatedJavascript
    }

    @Test
    fun theWebPageGetsItsProxiedRequestAnswered() {
        // The app's listener answers with an empty body.
        assertEquals("javascript:MTJs.postMessage({handler: 5, data:  '' });", proxy("{\"url\":\"https://api.example/v1/info\"}"))
    }

    @Test
    fun aJsonAnswerIsKeptUnderItsKeyAndAnythingElseCancels() {
        val reply = proxy("{\"url\":\"https://api.example/v1/info\",\"cacheKey\":\"info\"}", "{\"n\":1}")
        assertEquals("javascript:MTJs.postMessage({handler: 5, data: {\"n\":1}});", reply)
        assertEquals("{\"n\":1}", application().getSharedPreferences("webview_cache", 0).getString("info", null))
        assertEquals("javascript:MTJs.postMessage({handler: 5, data: { code:110}});",
            proxy("{\"url\":\"https://api.example/v1/info\"}", "<html>busy</html>"))
        assertEquals("javascript:MTJs.postMessage({handler: 5, data: { code:110}});", proxy("{\"url\":\"\"}"))
    }
}
