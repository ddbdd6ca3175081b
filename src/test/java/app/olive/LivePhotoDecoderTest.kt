package app.olive

import android.app.Application
import olive.decode.OliveDecoder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import source.FileSource
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LivePhotoDecoderTest {

    private val xmp = """<x:xmpmeta xmlns:x="adobe:ns:meta/"><rdf:RDF xmlns:rdf="http://www.w3.org/1999/02/22-rdf-syntax-ns#">
<rdf:Description rdf:about="" xmlns:GCamera="http://ns.google.com/photos/1.0/camera/"
 xmlns:Container="http://ns.google.com/photos/1.0/container/" xmlns:Item="http://ns.google.com/photos/1.0/container/item/"
 GCamera:MotionPhoto="1" GCamera:MotionPhotoVersion="1" GCamera:MotionPhotoPresentationTimestampUs="500000">
<Container:Directory><rdf:Seq>
<rdf:li rdf:parseType="Resource"><Container:Item Item:Mime="image/jpeg" Item:Semantic="Primary" Item:Length="0" Item:Padding="0"/></rdf:li>
<rdf:li rdf:parseType="Resource"><Container:Item Item:Mime="video/mp4" Item:Semantic="MotionPhoto" Item:Length="6" Item:Padding="0"/></rdf:li>
</rdf:Seq></Container:Directory></rdf:Description></rdf:RDF></x:xmpmeta>"""

    private fun jpeg(withXmp: Boolean): File {
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(-1, -40))
        if (withXmp) {
            val payload = "http://ns.adobe.com/xap/1.0/\u0000".toByteArray() + xmp.toByteArray()
            out.write(byteArrayOf(-1, -31, ((payload.size + 2) shr 8).toByte(), (payload.size + 2).toByte()))
            out.write(payload)
        }
        // A scan segment with a tiny header and data, the end of image, then the video bytes.
        out.write(byteArrayOf(-1, -38, 0, 2, 1, 2, 3, -1, -39))
        out.write("VIDEO!".toByteArray())
        return File(RuntimeEnvironment.getApplication().cacheDir, "live$withXmp.jpg").apply { writeBytes(out.toByteArray()) }
    }

    @Test
    fun findsTheMotionPhotoVideoAtTheFileTail() {
        val file = jpeg(withXmp = true)
        val decoder = OliveDecoder(FileSource(file.path))
        val liveDecoder = LivePhotoDecoder(RuntimeEnvironment.getApplication(), decoder)

        assertTrue(liveDecoder.canDecode())
        val result = liveDecoder.decode()!!

        assertEquals(file.length() - 6, result.video!!.offset)
        assertEquals(6L, result.video!!.length)
        assertEquals(500000L, result.presentationTimestamp)
        assertEquals("Primary", result.imageInfo()!!.semantic)
        assertArrayEquals("VIDEO!".toByteArray(), decoder.openStream()!!.use { it.readBytes() })
    }

    @Test
    fun aVideoThatNeedsNoConversionLeavesNoCopyInTheCache() {
        val file = jpeg(withXmp = true)
        val liveDecoder = LivePhotoDecoder(RuntimeEnvironment.getApplication(), OliveDecoder(FileSource(file.path)))
        liveDecoder.decode()
        val cache = File(RuntimeEnvironment.getApplication().cacheDir, "olive")

        repeat(2) {
            assertArrayEquals("VIDEO!".toByteArray(), liveDecoder.getTranscodeVideoStream()!!.use { it.readBytes() })
            Thread.sleep(2)
        }

        assertEquals(emptyList<String>(), cache.list().orEmpty().toList())
    }

    @Test
    fun aJpegWithoutMotionPhotoXmpIsNotDecoded() {
        val liveDecoder = LivePhotoDecoder(RuntimeEnvironment.getApplication(), OliveDecoder(FileSource(jpeg(withXmp = false).path)))

        assertFalse(liveDecoder.canDecode())
        assertNull(liveDecoder.decode())
    }
}
