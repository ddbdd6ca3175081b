package com.renvozo.webview.protocol

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChooseImageFromWebPageTest {

    @Test
    fun aPagePicksAnAlbumImageAndGetsItsFile() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val photo = File(page.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }

        // The user picks the photo in the album the page opened.
        val data = openWebPage(page).runCommand("chooseImage", "{\"sourceType\":[\"album\"],\"sizeType\":\"original\"}") {
            shadowOf(page).nextStartedActivityForResult?.let {
                shadowOf(page).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            }
        }

        val files = data.getJSONObject("response").getJSONArray("tempFiles")
        assertEquals(data.toString(), 1, files.length())
        assertEquals(64L, File(files.getJSONObject(0).getString("path")).length())
    }
}
