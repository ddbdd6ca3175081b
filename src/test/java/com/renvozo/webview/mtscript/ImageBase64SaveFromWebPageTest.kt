package com.renvozo.webview.mtscript

import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.openWebPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageBase64SaveFromWebPageTest {

    @Test
    fun aPageSavesItsBase64ImageToTheAlbum() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        val webView = openWebPage(page)
        val shadow = shadowOf(webView)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://imageBase64Save?handler=4"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"base64Data\":\"$png\"}")

        // The image is written off the main thread, into the gallery through MediaStore.
        val images = { shadowOf(page.contentResolver).insertStatements.filter { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI } }
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (images().isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals("image/jpeg", images().single().contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }
}
