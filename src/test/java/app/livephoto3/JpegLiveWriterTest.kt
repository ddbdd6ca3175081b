package app.livephoto3

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JpegLiveWriterTest {
    // SOI, one APP0 segment, then the scan (its header, data and EOI).
    private val still = intArrayOf(0xFF, 0xD8, 0xFF, 0xE0, 0x00, 0x04, 0x4A, 0x46, 0xFF, 0xDA, 0x00, 0x02, 0x11, 0x22, 0xFF, 0xD9)
        .map { it.toByte() }.toByteArray()

    @Test
    fun writesTheVideoBehindTheStillAsAMotionPhotoAndExtractsItAgain() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val video = File(dir, "clip.mp4").apply { writeBytes(ByteArray(100) { it.toByte() }) }
        val photo = File(dir, "live.jpg")

        val writer = JpegLiveWriter(BufferedInputStream(ByteArrayInputStream(still)), FileInputStream(video), photo)
        assertTrue(writer.writeLiveMetadata(0, 1000, 0, "video/mp4"))
        assertTrue(writer.writeState.writeVideoData(FileInputStream(video)))
        writer.close()

        val info = FileInputStream(photo).use { MotionPhotoParser.parse(it) }!!
        assertEquals(1, info.motionPhotoFlag)
        assertEquals(100, info.videoLength)
        assertEquals(listOf("Primary", "MotionPhoto"), info.items.map { it.semantic })
        val extracted = File(dir, "extracted.mp4")
        assertTrue(MotionPhotoUtils.writeVideoToFile(FileInputStream(photo), extracted))
        assertArrayEquals(video.readBytes(), extracted.readBytes())
    }

    @Test
    fun aVideoBehindTheStillWithItsLiveFlagIsExtractedFromThePhotosPath() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val video = ByteArray(100) { it.toByte() }
        val photo = File(dir, "flagged.jpg").apply {
            writeBytes(still + video + LivePhotoUtils.buildLiveFlagString(null, video.size.toLong()).toByteArray())
        }

        val extracted = File(dir, "from-path.mp4")
        assertTrue(LivePhotoCodec.extractVideoFromPath(photo.path, extracted))
        assertArrayEquals(video, extracted.readBytes())
    }

    @Test
    fun aJpegWithoutMotionPhotoXmpIsNoMotionPhoto() {
        assertNull(MotionPhotoParser.parse(ByteArrayInputStream(still)))
    }
}
