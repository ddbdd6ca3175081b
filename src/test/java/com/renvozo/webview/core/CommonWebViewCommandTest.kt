package com.renvozo.webview.core

import android.app.Activity
import android.app.Application
import android.net.Uri
import com.renvozo.webview.listener.WebEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonWebViewCommandTest {

    private fun newWebView(): CommonWebView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return CommonWebView(activity)
    }

    @Test
    fun mtcommandRunsItsScriptAndRepliesThroughMTJs() {
        val webView = newWebView()
        webView.setEvaluateJavascriptEnable(false)
        val shadow = shadowOf(webView)

        val handled = shadow.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://setEvaluateJavascriptEnable?handler=7")

        assertTrue(handled)
        // The script asks the page for its parameters, then applies them and answers the handler.
        assertEquals("MTJs.getParams(\"7\")", shadow.lastEvaluatedJavascript)
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"value\":true}")
        assertTrue(webView.isEvaluateJavascriptEnable)
        assertEquals("javascript:MTJs.postMessage({handler: \"7\"});", shadow.lastEvaluatedJavascript)
    }

    @Test
    fun pagesAndUnknownCommandsAreNotTaken() {
        val webView = newWebView()
        val client = shadowOf(webView).webViewClient

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://web.example/page"))
        assertFalse(client.shouldOverrideUrlLoading(webView, "mtcommand://noSuchCommand?handler=1"))
    }

    @Test
    fun theListenerMayTakeACommandFirst() {
        val webView = newWebView()
        var seen: Uri? = null
        webView.setCommonWebViewListener(object : WebEventListener {
            override fun onInterruptExecuteScript(webView: CommonWebView, uri: Uri): Boolean {
                seen = uri
                return true
            }
        })

        assertTrue(webView.executeScript(Uri.parse("mt-hogger://showToast?handler=2")))
        assertEquals("showToast", seen?.host)
        // No script ran, so nothing was sent to the page.
        assertEquals(null, shadowOf(webView).lastEvaluatedJavascript)
    }
}
