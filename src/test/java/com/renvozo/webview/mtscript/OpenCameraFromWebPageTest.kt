package com.renvozo.webview.mtscript

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OpenCameraFromWebPageTest {

    @Test
    fun aPageTakesAPhotoScaledToItsWidthOrGetsCancel() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(page.application).grantPermissions(Manifest.permission.CAMERA)
        val webView = openWebPage(page)
        val shadow = shadowOf(webView)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://openCamera?handler=9"))
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{\"width\":50}")

        // The user takes a 100x80 photo with the camera the page opened.
        var reply = ""
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            shadowOf(page).nextStartedActivityForResult?.let {
                val output = it.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
                page.contentResolver.openOutputStream(output)!!.use { s ->
                    Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, s)
                }
                shadowOf(page).receiveResult(it.intent, Activity.RESULT_OK, null)
            }
            reply = shadow.lastLoadedUrl.orEmpty()
            if ("postMessage" in reply) break
            Thread.sleep(50)
        }

        assertTrue(reply, reply.startsWith("javascript:MTJs.postMessage({handler: 9, data: [{width:50,height:40,img:'"))
        val photo = File(reply.substringAfter("img:'").substringBefore("'"))
        assertEquals(reply, 50, android.graphics.BitmapFactory.decodeFile(photo.path).width)

        // A second photo is cancelled: the page gets the cancel reply and nothing stays pending.
        shadow.webViewClient.shouldOverrideUrlLoading(webView, "mtcommand://openCamera?handler=3")
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("{}")
        ShadowLooper.idleMainLooper()
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals("javascript:MTJs.postMessage({handler: 3, data: { code:110}});", shadow.lastEvaluatedJavascript)
        assertEquals(null, MTCommandOpenCameraScript.pendingPath)
    }

}
