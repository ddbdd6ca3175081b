package com.renvozo.picchi.foundation.service.livephoto

import android.graphics.Bitmap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * A Live Photo save runs the cover, watermark-free video and metadata steps, then stops at the creator (MMKV's native
 * library can't load on this host, and no maker SDK is here): it answers false and leaves nothing in the cache.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class LivePhotoSaveTest {
    @Test
    fun aSaveThatTheDeviceCannotCreateReturnsFalseAndLeavesNoExportFiles() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val cover = File(app.filesDir, "cover.jpg").apply {
            outputStream().use { Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val video = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }

        val saved = LivePhotoUtil.saveLivePhoto(app, cover.path, video.path, false, "test", LivePhotoSaveReport())

        assertFalse(saved)
        assertEquals(emptyList<String>(), app.cacheDir.list().orEmpty().filter { it.startsWith("live_export_") })
    }
}
