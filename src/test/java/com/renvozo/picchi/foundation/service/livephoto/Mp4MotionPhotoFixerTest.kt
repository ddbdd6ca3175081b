package com.renvozo.picchi.foundation.service.livephoto

import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer

/** The metadata track the fixer appends to a Motion Photo's moov. */
class Mp4MotionPhotoFixerTest {
    @Test
    fun theMetadataSampleEntryPointsAtTheFirstDataReference() {
        val trak = Mp4MotionPhotoFixer.buildMetadataTrack(2, 600, 1200, 20, 100L)
        val type = String(trak, Charsets.ISO_8859_1).indexOf("mett")
        val buf = ByteBuffer.wrap(trak)

        // A sample entry: 8-byte header, 6 reserved bytes, then the 2-byte data_reference_index.
        assertEquals(listOf(16, 1), listOf(buf.getInt(type - 4), buf.getShort(type + 4 + 6).toInt()))
    }
}
