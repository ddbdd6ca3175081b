package com.renvozo.webview.share

import android.content.Intent
import android.content.pm.PackageInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.webview.R
import com.renvozo.webview.core.CommonWebView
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
class ShareSheetFromWebPageTest {

    @Test
    fun aPageOpensTheShareSheetAndSendsItsImageThroughTheSystemSheet() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val webView = openWebPage(page)
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        webView.shareEntity = ShareEntity().apply { type = ShareEntity.TYPE_PHOTO; title = "Look"; images = arrayListOf("data:image/png;base64,$png") }
        val chooser = shareFromSheet(page, webView, 2000, R.string.more_short)
        val send = if (chooser.action == Intent.ACTION_CHOOSER) chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else chooser
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun aLinkSharedToWeixinFromTheSheetCarriesItsUrl() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        shadowOf(page.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val webView = openWebPage(page)
        webView.shareEntity = ShareEntity().apply { type = ShareEntity.TYPE_LINK; title = "Event"; link = "https://web.example/e" }
        val sent = shareFromSheet(page, webView, 4000, R.string.share_weixin)
        assertEquals("com.tencent.mm", sent.component?.packageName)
        // The title, then the page's link on a line of its own.
        assertEquals(listOf("Event", "https://web.example/e"), sent.getStringExtra(Intent.EXTRA_TEXT)!!.lines().map { it.trim() })
    }

    /** Opens the page's share sheet (mt-hogger://showShareBottomSheet), taps the [channel] item, and returns what it started. */
    private fun shareFromSheet(page: FragmentActivity, webView: CommonWebView, width: Int, channel: Int): Intent {
        val shadow = shadowOf(webView)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://showShareBottomSheet?handler=2"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{}")
        ShadowLooper.idleMainLooper()
        val sheet = page.supportFragmentManager.findFragmentByTag("WebViewShareDialogFragment") as DialogFragment
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        list.measure(0, 0); list.layout(0, 0, width, 400)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_share_title)!! }
            .first { it.text == page.getString(channel) }.performClick()
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            shadowOf(page).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        error("the share started nothing")
    }
}
