package com.renvozo.library.livephoto.create

import android.graphics.Bitmap
import com.renvozo.library.livephoto.utils.LivePhotoIdentifyUtil.ModelType
import com.renvozo.mtlab.PVGLive.PVGLiveInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LivePhotoCreatorTest {

    @Test
    fun aPixelLivePhotoGoesThroughTheEncoderAndReportsItsCode() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.cacheDir, "live").apply { mkdirs() }
        val cover = File(dir, "cover.jpg").apply {
            outputStream().use { Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val video = File(dir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        val save = File(dir, "Picchi_1.jpg")
        val params = LivePhotoCreator.CreateParams(save.path, video.path, tempFileDir = dir.path, coverPath = cover.path, fillMetadataAIGCDisseminatorcallback = null)

        val code = LivePhotoCreator.createByModel(LivePhotoCreateHelper(app, true, null), ModelType.MODEL_PIXEL, params)

        // The engine here writes no output: its code reaches the caller and the prepared copy is gone.
        assertEquals(PVGLiveInterface.ERROR_UNSUPPORTED, code)
        assertFalse(save.exists())
        assertEquals(emptyList<String>(), File(dir, "livephoto").list().orEmpty().toList())
    }
}
