package com.renvozo.picchi.foundation.util

import android.content.ContentUris
import android.provider.MediaStore
import appcontext.AppContextHolder
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageSaverTest {
    @Test
    fun existingImageGoesToTheGalleryAndMissingOneIsSkipped() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        // No media provider runs under Robolectric: the gallery entry's stream is a buffer.
        val gallery = ByteArrayOutputStream()
        // Robolectric's resolver numbers inserts from 1.
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery)
        val image = File(app.cacheDir, "shot.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var saved = 0

        val ok = ImageSaver.saveImagesToAlbum(listOf(image.path, File(app.cacheDir, "gone.jpg").path), false) { saved++ }

        assertTrue(ok)
        assertEquals(1, saved)
        assertArrayEquals(byteArrayOf(1, 2, 3), gallery.toByteArray())
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals("shot.jpg", insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    }
}
