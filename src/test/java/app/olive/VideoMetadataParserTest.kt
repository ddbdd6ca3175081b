package app.olive

import android.app.Application
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoMetadataParserTest {

    private fun box(type: String, vararg payload: ByteArray): ByteArray {
        val body = payload.fold(ByteArray(0)) { acc, p -> acc + p }
        return ByteBuffer.allocate(4).putInt(8 + body.size).array() + type.toByteArray() + body
    }

    private fun int(v: Int) = ByteBuffer.allocate(4).putInt(v).array()

    /** A video file whose metadata holds the EIS factor 1.25 and the given watermark block. */
    private fun videoWithWatermark(watermark: ByteArray): File {
        val key = "watermark.master.params".toByteArray()
        val meta = box(
            "meta", box("hdlr", ByteArray(25)),
            box("keys", int(0), int(1), int(8 + key.size), "mdta".toByteArray(), key),
            box("ilst", box(String(int(1), Charsets.ISO_8859_1), box("data", int(0), int(0), watermark))),
        )
        val udta = box("udta", box("desc", """{"eisCropFactor":[1.25,1.0]}""".toByteArray()))
        return File(RuntimeEnvironment.getApplication().cacheDir, "olive.mp4").apply {
            writeBytes(box("ftyp", "isom".toByteArray()) + box("moov", udta, meta))
        }
    }

    /** A fixed-width field holding text, padded with zero bytes. */
    private fun padded(text: String, width: Int) = text.toByteArray().copyOf(width)

    @Test
    fun watermarkNameCodeAndDescriptionComeWithoutTheirZeroPadding() {
        val watermark = ByteBuffer.allocate(232).order(ByteOrder.nativeOrder())
        watermark.putFloat(0.5f).put(padded("leica", 64)).putShort(1).put(padded("LC1", 16)).put(padded("Leica frame", 128)).putShort(0)
        watermark.putFloat(0f).putFloat(10f).putFloat(100f).putFloat(90f)

        val params = VideoMetadataParser(RuntimeEnvironment.getApplication(), videoWithWatermark(watermark.array()).path).watermarkParams!!

        assertEquals("leica", params.name)
        assertEquals("LC1", params.header!!.code)
        assertEquals("Leica frame", params.header!!.description)
    }

    @Test
    fun aWatermarkBlockCutOffInsideItsLayerLeavesOnlyTheWatermarkUnread() {
        // The header says one layer follows, but the block ends right after the header.
        val watermark = ByteBuffer.allocate(216).order(ByteOrder.nativeOrder())
        watermark.putFloat(0.5f).put(ByteArray(64)).putShort(1).put(ByteArray(16 + 128)).putShort(1)

        val parser = VideoMetadataParser(RuntimeEnvironment.getApplication(), videoWithWatermark(watermark.array()).path)

        assertNull(parser.watermarkParams)
        assertEquals(1.25f, parser.eisCropFactor!!, 0f)
    }

    @Test
    fun readsTheEisFactorAndTheWatermarkRectFromTheVideoBoxes() {
        val watermark = ByteBuffer.allocate(232).order(ByteOrder.nativeOrder())
        watermark.putFloat(0.5f).put(ByteArray(64)).putShort(1).put(ByteArray(16 + 128)).putShort(0)
        watermark.putFloat(0f).putFloat(10f).putFloat(100f).putFloat(90f)

        val parser = VideoMetadataParser(RuntimeEnvironment.getApplication(), videoWithWatermark(watermark.array()).path)

        assertEquals(1.25f, parser.eisCropFactor!!, 0f)
        assertEquals(RectF(0f, 10f, 100f, 90f), parser.watermarkParams!!.baseRect)
        assertNull(parser.watermarkParams!!.layers)
        assertNull(parser.hdrCurve)
    }
}
