package com.renvozo.webview.share

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.openWebPage
import com.renvozo.webview.protocol.ShareEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TikTokShareFromWebPageTest {

    // The TikTok SDK is a stand-in that hands the share over by intent: the page hears once the user is back.
    @Test
    fun aPageSharesAnImageToTikTokAndHearsWhenTheUserIsBack() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = controller.get()
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.zhiliaoapp.musically" })
        val webView = openWebPage(page)
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        webView.shareEntity = ShareEntity().apply { type = ShareEntity.TYPE_PHOTO; images = arrayListOf("data:image/png;base64,$png") }
        val shadow = shadowOf(webView)

        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://directToShare?handler=8"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"channel\":\"TikTok\"}")
        var sent: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            sent = shadowOf(page).nextStartedActivity ?: (Thread.sleep(50).let { null })
            if (sent != null) break
        }
        assertEquals("com.zhiliaoapp.musically", sent!!.`package`)
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        val reply = shadow.lastEvaluatedJavascript
        assertTrue(reply, reply.startsWith("javascript:MTJs.postMessage({\"handler\":\"8\"") && "\"code\":0" in reply)
    }
}
