package com.renvozo.PVGVideoCodec.encoder

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidPixelEncoderTest {

    /** An opened encoder holding a dequeued input buffer of the given capacity. */
    private class OpenedEncoder(capacity: Int) : AndroidPixelEncoder() {
        init {
            mCodecOpened = true
            mInputBuffer = ByteBuffer.allocate(capacity)
        }

        fun heldInput(): ByteBuffer = mInputBuffer
    }

    @Test
    fun setInputBufferCopiesTheWholeFrameIntoTheCodecBuffer() {
        val frame = ByteArray(12) { (it + 1).toByte() }
        val encoder = OpenedEncoder(16)

        assertEquals(0, encoder.setInputBuffer(ByteBuffer.wrap(frame), 0, frame.size, 40_000L, 0))

        val held = encoder.heldInput()
        assertEquals(frame.size, held.position())
        assertArrayEquals(frame, held.array().copyOf(frame.size))
    }
}
