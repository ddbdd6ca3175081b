package com.renvozo.webview.protocol.media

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
class ChooseMediaFromWebPageTest {

    // A page asks for one image from the album only: the picker opens and the chosen photo comes back.
    @Test
    fun aPagePicksAnAlbumImageAndGetsItsFile() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val photo = File(page.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }

        val data = openWebPage(page).runCommand("chooseMedia", "{\"sourceType\":[\"album\"],\"mediaType\":[\"image\"]}") {
            shadowOf(page).nextStartedActivityForResult?.let {
                shadowOf(page).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            }
        }

        assertEquals(data.toString(), 1, data.getJSONObject("response").getJSONArray("tempFiles").length())
    }
}
