package app.livephoto

import android.graphics.Bitmap
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LivePhotoUtilsTest {

    private fun dir() = File(RuntimeEnvironment.getApplication().cacheDir, "motion").apply { mkdirs() }

    private fun jpeg(dir: File) = File(dir, "photo.jpg").apply {
        outputStream().use { Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun withoutAnOutputPathNoTempFileStaysNextToThePhoto() {
        val dir = dir()
        val photo = jpeg(dir)
        val video = File(dir, "clip.mp4").apply { writeBytes(ByteArray(64)) }

        assertFalse(LivePhotoUtils.writeMotionPhoto(photo.path, video.path, null))
        assertFalse(File(photo.path + "_temp.jpg").exists())
    }
}
