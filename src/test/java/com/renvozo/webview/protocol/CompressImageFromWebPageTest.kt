package com.renvozo.webview.protocol

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.openWebPage
import com.renvozo.webview.runCommand
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CompressImageFromWebPageTest {

    @Test
    fun aPageShrinksAnImageToTheWidthItAsksFor() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val photo = File(page.cacheDir, "big.jpg")
        photo.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val data = openWebPage(page).runCommand("compressImage", "{\"src\":\"${photo.path}\",\"width\":200,\"height\":150}")

        assertEquals(data.toString(), 0, data.getJSONObject("meta").getInt("code"))
        val out = BitmapFactory.decodeFile(data.getJSONObject("response").getString("tempFilePath"))
        assertEquals(200, out.width)
        assertEquals(150, out.height)
    }
}
