package com.renvozo.webview.share

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.foundation.service.web.CommonWebViewFactory
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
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
class DirectShareFromWebPageTest {

    @Test
    fun aPageSharesItsLinkToWhatsAppAndGetsThePlatformsResult() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = controller.get()
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val webView = CommonWebViewFactory(MTWebViewVM(), "https://web.example/event", null, mutableStateOf(null)).invoke(page)
        page.setContentView(webView)
        webView.shareEntity = ShareEntity().apply { type = ShareEntity.TYPE_LINK; title = "Event"; link = "https://web.example/e" }
        val shadow = shadowOf(webView)

        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://directToShare?handler=9"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"channel\":\"WhatsApp\"}")
        ShadowLooper.idleMainLooper()

        val sent = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.whatsapp", sent.`package`)
        assertEquals("Event https://web.example/e", sent.getStringExtra(Intent.EXTRA_TEXT))
        // The result comes once the user is back from WhatsApp.
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        val reply = shadow.lastEvaluatedJavascript
        assertTrue(reply, reply.startsWith("javascript:MTJs.postMessage({\"handler\":\"9\"") &&
            "\"code\":0" in reply && "\"reached\":true" in reply)
    }

    @Test
    fun aPageSharesAnImageToInstagramAsAStream() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
        val webView = openWebPage(page)
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        webView.shareEntity = ShareEntity().apply { type = ShareEntity.TYPE_PHOTO; images = arrayListOf("data:image/png;base64,$png") }
        val shadow = shadowOf(webView)

        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://directToShare?handler=3"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"channel\":\"Instagram\"}")
        var sent: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            sent = shadowOf(page).nextStartedActivity ?: (Thread.sleep(50).let { null })
            if (sent != null) break
        }
        assertEquals(Intent.ACTION_SEND, sent!!.action)
        assertEquals("com.instagram.android", sent.`package`)
        val stream = sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(page.contentResolver.openInputStream(stream)!!.use { it.readBytes().size } > 0)
    }

    // Facebook params need no sign-in, so the share goes on to the Facebook SDK's dialog; with no
    // Facebook app to take it the page hears of the failure.
    @Test
    fun aFacebookShareReachesTheSdkAndThePageGetsItsAnswer() {
        // Started as its init provider starts it on a device.
        com.facebook.FacebookSdk.setApplicationId("1"); com.facebook.FacebookSdk.setClientToken("t")
        com.facebook.FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = controller.get()
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana"; versionCode = 3000000 })
        val webView = openWebPage(page)
        webView.shareEntity = ShareEntity().apply { type = ShareEntity.TYPE_LINK; title = "Event"; link = "https://web.example/e" }
        val shadow = shadowOf(webView)

        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://directToShare?handler=5"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"channel\":\"Facebook\"}")
        ShadowLooper.idleMainLooper()
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        val reply = shadow.lastEvaluatedJavascript
        assertTrue(reply, reply.startsWith("javascript:MTJs.postMessage({\"handler\":\"5\"") && "\"code\":500" in reply && "\"reached\":false" in reply)
    }

    // LINE is installed but nothing on the device takes its share screen, so starting it fails;
    // the page hears of the failure instead of waiting for the user to come back.
    @Test
    fun aLineShareThatCannotStartTellsThePageItFailed() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = controller.get()
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "jp.naver.line.android" })
        shadowOf(page.application).checkActivities(true)
        val webView = openWebPage(page)
        webView.shareEntity = ShareEntity().apply { type = ShareEntity.TYPE_LINK; title = "Event"; link = "https://web.example/e" }
        val shadow = shadowOf(webView)

        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://directToShare?handler=6"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"channel\":\"Line\"}")
        var reply = ""
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            reply = shadow.lastEvaluatedJavascript ?: ""
            if ("\"handler\":\"6\"" in reply) break
            Thread.sleep(50)
        }
        assertTrue(reply, reply.startsWith("javascript:MTJs.postMessage({\"handler\":\"6\"") && "\"code\":500" in reply)
    }
}
