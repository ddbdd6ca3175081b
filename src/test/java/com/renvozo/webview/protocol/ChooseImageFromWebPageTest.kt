package com.renvozo.webview.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.foundation.service.web.WebViewFactory2
import com.renvozo.picchi.foundation.service.web.viewmodel.MTWebViewVM
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChooseImageFromWebPageTest {

    @Test
    fun aPagePicksAnAlbumImageAndGetsItsFile() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = WebViewFactory2(MTWebViewVM(), "https://web.example/event", null, mutableStateOf(null)).invoke(page)
        page.setContentView(webView)
        val shadow = shadowOf(webView)
        val photo = File(page.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }

        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://chooseImage?handler=6"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"sourceType\":[\"album\"],\"sizeType\":\"original\"}")
        ShadowLooper.idleMainLooper()
        val picker = shadowOf(page).nextStartedActivityForResult
        assertTrue(picker.intent.action, picker.intent.action in listOf(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, "android.provider.action.PICK_IMAGES"))
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        var reply = ""
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            reply = shadow.lastEvaluatedJavascript
            if (reply.contains("\"handler\":\"6\"")) break
            Thread.sleep(50)
        }
        val files = JSONObject(reply.substringAfter("postMessage(").substringBeforeLast(")"))
            .getJSONObject("data").getJSONObject("response").getJSONArray("tempFiles")
        assertEquals(reply, 1, files.length())
        assertEquals(64L, File(files.getJSONObject(0).getString("path")).length())
    }
}
