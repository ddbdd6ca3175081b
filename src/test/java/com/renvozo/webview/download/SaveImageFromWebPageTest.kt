package com.renvozo.webview.download

import android.Manifest
import android.provider.MediaStore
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
class SaveImageFromWebPageTest {

    @Test
    fun aPageSavesABase64ImageAndGetsItsPath() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(page.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val webView = WebViewFactory2(MTWebViewVM(), "https://web.example/event", null, mutableStateOf(null)).invoke(page)
        page.setContentView(webView)
        val shadow = shadowOf(webView)
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://saveImage?handler=4"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"src\":\"data:image/png;base64,$png\"}")
        var reply = shadow.lastEvaluatedJavascript
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            reply = shadow.lastEvaluatedJavascript
            if (reply.contains("\"handler\":\"4\"")) break
            Thread.sleep(50)
        }
        val data = JSONObject(reply.substringAfter("postMessage(").substringBeforeLast(")")).getJSONObject("data")
        assertEquals(reply, 0, data.getJSONObject("meta").getInt("code"))
        // The image goes to the gallery through MediaStore under the name the page is told.
        val inserted = shadowOf(page.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals(File(data.getJSONObject("response").getString("path")).name, inserted.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("image/png", inserted.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }
}
