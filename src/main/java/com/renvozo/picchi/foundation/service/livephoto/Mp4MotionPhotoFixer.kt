/*
 * Patches an MP4 file in place so that it carries an extra metadata track. The top level is
 * scanned for exactly one moov box, whose children are checked and searched for the largest track
 * id; a new trak and a short tagged-record sample are then built. The sample goes into an mdat box
 * appended at the old end of file, the rebuilt moov follows it, and only then is the old moov's
 * type rewritten to free. Any failed check returns false without writing; a failed write restores
 * the type and truncates the file back.
 */
package com.renvozo.picchi.foundation.service.livephoto

import com.renvozo.picchi.foundation.util.AppLogger
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

// ---------------------------------------------------------------
//  Mp4MotionPhotoFixer
//
//   在 moov 内追加一条 metadata trak,并在文件末尾追加 mdat 存放其样本;
//   原 moov 改名为 free,失败时回滚。
// ---------------------------------------------------------------
object Mp4MotionPhotoFixer {

    /**
     * Offsets are indexes into whatever byte array was parsed, not file positions; payloadOffset
     * assumes a plain 8-byte header.
     */
    data class Mp4Box(val offset: Int, val size: Int, val type: String) {
        fun payloadOffset(): Int = offset + 8

        override fun toString(): String = "Box(offset=$offset, size=$size, type=$type"
    }

    /**
     * Boxes must tile [start, end) exactly: a truncated header, a size below 8 (so 64-bit and
     * to-end-of-file sizes too) or a box running past end makes the whole result null. An empty
     * range gives an empty list.
     */
    fun parseBoxes(start: Int, ba: ByteArray, end: Int): ArrayList<Mp4Box>? {
        val result = ArrayList<Mp4Box>()
        val bb = ByteBuffer.wrap(ba)
        var pos = start
        while (pos < end) {
            if (end - pos < 8) return null
            val size = bb.getInt(pos)
            if (size < 8 || size > end - pos) return null
            val type = String(ba, pos + 4, 4, Charsets.US_ASCII)
            result.add(Mp4Box(pos, size, type))
            pos += size
        }
        return result
    }

    /**
     * DataOutputStream writes big-endian, so packInts(1) is 00 00 00 01, as the box format needs.
     */
    fun packInts(vararg values: Int): ByteArray =
        ByteArrayOutputStream().use { out ->
            DataOutputStream(out).use { ds -> for (v in values) ds.writeInt(v) }
            out.toByteArray()
        }

    /**
     * The declared size is the payload plus 8 header bytes.
     */
    fun makeBox(type: String, payload: ByteArray): ByteArray =
        packInts(8 + payload.size) + type.toByteArray(Charsets.US_ASCII) + payload

    /**
     * Four zero bytes make version 0 with no flags before the payload.
     */
    fun makeFullBox(type: String, payload: ByteArray): ByteArray =
        makeBox(type, packInts(0) + payload)

    // ---------- 元数据样本(嵌套的 tag + 长度 记录)----------
    fun buildMetaBoxes(): ByteArray {
        // Each record is a tag byte, a one-byte length, then the payload. Traced sizes: float plus
        // long gives 12 bytes, a 14-byte record; the adjustment record is 4+14+2+4=24; keyValueRb
        // is 26; mediaTypeRb is 6; the container payload is 26+2+6=34, so 36 bytes are returned.
        val airTranslationPayload = ByteArrayOutputStream().use { out ->
            DataOutputStream(out).use { ds ->
                ds.writeFloat(0.0f)
                ds.writeLong(0L)
            }
            out.toByteArray()
        }
        val airTranslationRecord = byteArrayOf(0xC3.toByte(), airTranslationPayload.size.toByte()) + airTranslationPayload

        val airAdjustmentRb = packInts(0)
        val airAdjustmentRecord = packInts(0) + airTranslationRecord +
                byteArrayOf(0xC2.toByte(), airAdjustmentRb.size.toByte()) + airAdjustmentRb

        val keyValueRb = byteArrayOf(0xC1.toByte(), airAdjustmentRecord.size.toByte()) + airAdjustmentRecord

        val mediaTypeRb = byteArrayOf(0xC5.toByte(), 1) + byteArrayOf(0x80.toByte()) +
                byteArrayOf(0xC5.toByte(), 1) + byteArrayOf(0x00)

        val containerPayload = keyValueRb +
                byteArrayOf(0xC4.toByte(), mediaTypeRb.size.toByte()) + mediaTypeRb

        return byteArrayOf(0xC0.toByte(), containerPayload.size.toByte()) + containerPayload
    }

    // ---------- metadata trak,样本位于 bplistOffset 处 ----------
    fun buildMetadataTrack(
        trackId: Int,
        sampleCount: Int,
        sampleSize: Int,
        bplistSize: Int,
        bplistOffset: Long
    ): ByteArray {
        val identityMatrix = packInts(
            0x00010000, 0, 0,
            0, 0x00010000, 0,
            0, 0, 0x40000000.toInt()
        )
        // The sampleSize argument lands in the fifth 32-bit field, after 16 zero bytes and before
        // the 36-byte matrix; the caller passes the video duration here.
        val trackInfoPayload = packInts(0, 0, trackId, 0, sampleSize) +
                ByteArray(16) + identityMatrix + packInts(0, 0)
        val trackInfo = makeBox("", packInts(3) + trackInfoPayload)

        val timingPayload = packInts(0, 0, sampleCount, sampleSize) +
                ByteArrayOutputStream().use { out ->
                    DataOutputStream(out).use { ds ->
                        ds.writeShort(0x55C4)
                        ds.writeShort(0)
                    }
                    out.toByteArray()
                }
        val timingBox = makeFullBox("", timingPayload)

        val handlerPayload = packInts(0) + "meta".toByteArray(Charsets.UTF_8) + ByteArray(12) +
                "".toByteArray(Charsets.UTF_8)
        val handlerBox = makeFullBox("", handlerPayload)

        val sampleEntry = makeBox("mett", ByteArray(6) + byteArrayOf(0, 1) + "".toByteArray(Charsets.UTF_8))
        val stblContent = makeFullBox("", packInts(1) + sampleEntry) +
                makeFullBox("", packInts(1, 1, sampleSize)) +
                makeFullBox("", packInts(1, 1, 1, 1)) +
                makeFullBox("", packInts(bplistSize, 1))
        // The chunk offset is written as a 64-bit value, so the sample can sit past 4 GiB in the
        // file.
        val chunkOffset = ByteArrayOutputStream().use { out ->
            DataOutputStream(out).use { ds -> ds.writeLong(bplistOffset) }
            out.toByteArray()
        }
        val stbl = makeBox("", stblContent + makeFullBox("", packInts(1) + chunkOffset))

        // Flag 1 on the url entry marks the media data as being in this same file, which the
        // appended mdat relies on.
        val dref = makeFullBox("dref", packInts(1) + makeBox("url ", packInts(1) + ByteArray(0)))
        val dinf = makeBox("dinf", dref)

        val emptyHeader = makeFullBox("", ByteArray(0))
        val minf = makeBox("minf", emptyHeader + dinf + stbl)

        val mdia = makeBox("mdia", timingBox + handlerBox + minf)
        return makeBox("trak", trackInfo + mdia)
    }

    /**
     * Every caught exception in the patch flow is logged under one tag before false is returned.
     */
    private fun Exception.logFailure() {
        AppLogger.error("LivePhotoExport", "", this)
    }

    // ---------- 修复流程 ----------
    fun patchMotionPhotoFile(file: File): Boolean {
        // Returns true only after every write has succeeded; every rejected layout returns false
        // early.
        return RandomAccessFile(file, "").use { raf ->
            val fileSize = raf.length()

            var offset = 0L
            var moovBytes: ByteArray? = null
            var moovOffset = -1L

            // 顶层扫描
            while (offset < fileSize) {
                val remaining = fileSize - offset
                if (remaining < 8) return false

                var size: Long
                var type: String
                try {
                    raf.seek(offset)
                    // The size is read as unsigned 32 bits; a value of 1 means a 64-bit size
                    // follows the type.
                    size = raf.readInt().toLong() and 0xFFFFFFFFL
                    type = ByteArray(4).let { raf.readFully(it); String(it, Charsets.US_ASCII) }
                } catch (e: Exception) { e.logFailure(); return false }

                var boxHeaderSize = 8
                if (size == 1L) {
                    if (remaining < 16) return false
                    try { size = raf.readLong() } catch (e: Exception) { e.logFailure(); return false }
                    boxHeaderSize = 16
                }
                // A size of 0 (box runs to end of file) fails here too, since it is smaller than
                // the header.
                if (size < boxHeaderSize || size > remaining) return false

                when (type) {
                    "moof" -> return false
                    "moov" -> {
                        // A second moov, a 64-bit-sized moov or one over 16 MiB is refused,
                        // because the box is held in memory and indexed with Int.
                        if (moovBytes != null || boxHeaderSize == 16 || size > 16 * 1024 * 1024) return false
                        try {
                            raf.seek(offset)
                            moovBytes = ByteArray(size.toInt()).also { raf.readFully(it) }
                            moovOffset = offset
                            offset += size
                        } catch (e: Exception) { e.logFailure(); return false }
                    }
                    else -> offset += size
                }
            }

            val moov = moovBytes ?: return false

            // ── 校验 moov 结构并构造新的 moov ──
            val (metaBox, rebuiltMoov) = try {
                val moovChildren = parseBoxes(8, moov, moov.size) ?: return false
                if (moovChildren.any { it.type == "mvex" }) return false

                val movieInfo = moovChildren.singleOrNull { it.type == "" } ?: return false
                val movieInfoBase = movieInfo.payloadOffset()
                val movieInfoVer = moov[movieInfoBase].toInt()
                // Version 0 puts four 4-byte fields before the end of the timescale (16 bytes);
                // version 1 widens the two time fields to 8 bytes (24). The duration then starts
                // at timescaleEnd and is 4 or 8 bytes long.
                val timescaleEnd = when (movieInfoVer) { 0 -> 16; 1 -> 24; else -> return false }
                if (movieInfo.size < timescaleEnd + 8 + (if (movieInfoVer == 1) 8 else 4) + 4) return false

                val buf = ByteBuffer.wrap(moov).order(ByteOrder.BIG_ENDIAN)
                val videoTimescale = buf.getInt(movieInfoBase + timescaleEnd - 4)
                val videoDuration = if (movieInfoVer == 1) {
                    buf.getLong(movieInfoBase + timescaleEnd)
                } else {
                    buf.getInt(movieInfoBase + timescaleEnd).toLong() and 0xFFFFFFFFL
                }
                // The duration must fit in 32 bits because it is passed on with toInt().
                if (videoTimescale <= 0 || videoDuration <= 0L || videoDuration > 0xFFFFFFFFL) return false

                // 取各 trak 的最大 trackId
                var maxTrackId = 0L
                for (trak in moovChildren.filter { it.type == "trak" }) {
                    val trakChildren = parseBoxes(trak.payloadOffset(), moov, trak.offset + trak.size) ?: return false
                    val trackInfo = trakChildren.singleOrNull { it.type == "" } ?: return false
                    // The track id follows version/flags and two time fields: 4+4+4=12 bytes in,
                    // or 4+8+8=20 for version 1.
                    val trackIdPos = when (moov[trackInfo.payloadOffset()].toInt()) { 0 -> 12; 1 -> 20; else -> return false }
                    if (trackInfo.size < trackIdPos + 12) return false
                    maxTrackId = maxOf(maxTrackId, buf.getInt(trackInfo.payloadOffset() + trackIdPos).toLong() and 0xFFFFFFFFL)
                }
                // Both the new id and the next id (new + 1) must fit unsigned 32 bits: a largest
                // id of 0xFFFFFFFD gives 0xFFFFFFFE and 0xFFFFFFFF.
                if (maxTrackId == 0L || maxTrackId >= 0xFFFFFFFEL) return false

                // 已含 motion photo 元数据时不再处理
                val text = String(moov, Charsets.ISO_8859_1)
                if (text.contains("application/motionphoto-image-meta")) return false

                // ── 构造 metadata trak + 样本,更新 next track id ──
                val meta = buildMetaBoxes()
                val metaTrackId = (maxTrackId + 1L).toInt()
                // The mdat is appended at fileSize with an 8-byte header, so its payload, the
                // sample, starts at fileSize + 8.
                val metaTrackBytes = buildMetadataTrack(metaTrackId, videoTimescale, videoDuration.toInt(), meta.size, fileSize + 8L)

                val moovPayload = moov.copyOfRange(8, moov.size)
                // moovPayload drops the 8-byte moov header, so index offset+size-12 here is
                // offset+size-4 in moov: the last 4 bytes of that child, which receive the next
                // free track id.
                ByteBuffer.wrap(moovPayload).putInt(movieInfo.offset + movieInfo.size - 12, metaTrackId + 1)

                meta to makeBox("moov", moovPayload + metaTrackBytes)
            } catch (e: Exception) { e.logFailure(); return false }

            // 追加 mdat 与新 moov,旧 moov 改名为 free;失败时回滚
            try {
                raf.seek(fileSize)
                // Order matters: the new data is appended first and the old moov is renamed last,
                // so an interrupted run leaves the original moov still named moov.
                raf.write(makeBox("mdat", metaBox))
                raf.write(rebuiltMoov)
                raf.seek(moovOffset + 4L)
                raf.writeBytes("free")
                return true
            } catch (e: Exception) {
                // The rollback restores the type and truncates away anything appended, giving back
                // the original length.
                raf.seek(moovOffset + 4L)
                raf.writeBytes("moov")
                raf.setLength(fileSize)
                e.logFailure()
                return false
            }
        }
    }
}
