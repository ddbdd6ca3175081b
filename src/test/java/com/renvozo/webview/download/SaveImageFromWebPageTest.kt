package com.renvozo.webview.download

import android.Manifest
import android.provider.MediaStore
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
class SaveImageFromWebPageTest {

    @Test
    fun aPageSavesABase64ImageAndGetsItsPath() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(page.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

        val data = openWebPage(page).runCommand("saveImage", "{\"src\":\"data:image/png;base64,$png\"}")

        assertEquals(data.toString(), 0, data.getJSONObject("meta").getInt("code"))
        // The image goes to the gallery through MediaStore under the name the page is told.
        val inserted = shadowOf(page.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals(File(data.getJSONObject("response").getString("path")).name, inserted.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals("image/png", inserted.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
    }
}
