package com.renvozo.library.livephoto.aigc

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoAIGCManagerTest {

    private fun DataOutputStream.chunk(type: String, data: ByteArray) {
        writeInt(data.size)
        write(type.toByteArray(Charsets.US_ASCII))
        write(data)
        writeInt(0)
    }

    @Test
    fun theAigcTextOfAStandardITXtChunkAfterALargeImageChunkIsRead() {
        val json = """{"Label":"1","ContentProducer":"picchi"}"""
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).apply {
            write(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A))
            chunk("IHDR", ByteArray(13))
            chunk("IDAT", ByteArray(20000))
            // keyword, compression flag and method, empty language tag, empty translated keyword
            chunk("iTXt", "AIGC".toByteArray() + byteArrayOf(0, 0, 0, 0, 0) + json.toByteArray())
            chunk("IEND", ByteArray(0))
        }
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "aigc.png").apply { writeBytes(bytes.toByteArray()) }

        assertEquals(json, PhotoAIGCManager.readPngAIGCInfo(png))
    }
}
