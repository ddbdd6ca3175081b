package com.renvozo.library.livephoto.aigc

import com.renvozo.library.livephoto.log.LiveLogUtils
import exif.ExifReader
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object PhotoAIGCManager : BaseAIGCManager() {
    override suspend fun getMetadataAIGC(filePath: String): MetadataAIGC? = withContext(Dispatchers.IO) {
        getMetadataAIGCBlock(filePath)
    }

    // Big-endian int from the first four bytes
    private fun ByteArray.toInt(): Int {
        // Byte 0 needs no 0xff mask because shl 24 pushes its sign-extension bits out; e.g. 00 00
        // 01 00 gives 256.
        require(size >= 4) { "4 bytes atLeast" }
        return (this[0].toInt() shl 24) or ((this[1].toInt() and 0xff) shl 16) or
            ((this[2].toInt() and 0xff) shl 8) or (this[3].toInt() and 0xff)
    }

    // Walks the PNG chunks and returns the text of the first chunk of the given type keyed "AIGC"
    private fun readPngTextChunk(file: File, type: String): String? {
        BufferedInputStream(FileInputStream(file)).use { stream ->
            val expectSignature = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
            val actualSignature = ByteArray(expectSignature.size)
            if (stream.read(actualSignature) != actualSignature.size || !actualSignature.contentEquals(
                    expectSignature
                )
            ) {
                return null
            }
            val chunkData = ByteArray(8192)
            // Each chunk starts with a 4-byte length and a 4-byte type; a short read means end of
            // stream and ends the walk.
            while (stream.read(chunkData, 0, 8) == 8) {
                val length = chunkData.copyOfRange(0, 4).toInt()
                val chunkType = String(chunkData, 4, 4, Charsets.US_ASCII)
                // Only matching chunks whose data fits the 8192-byte buffer are parsed; larger
                // ones are skipped like any other chunk.
                if (type == chunkType && length < chunkData.size) {
                    // Reads the chunk data plus its 4-byte CRC.
                    if (stream.read(chunkData, 0, length + 4) >= length) {
                        val index = chunkData.indexOf(0)
                        // The keyword ends at the first zero byte; an empty keyword (index 0) is
                        // not accepted.
                        if (index > 0) {
                            val keyword = String(chunkData, 0, index, Charsets.UTF_8)
                            if (keyword == "AIGC") {
                                return when (type) {
                                    "iTXt" -> {
                                        // Skips the keyword terminator and three more bytes; e.g.
                                        // length 20 with "AIGC" gives text at offset 8, 12 bytes
                                        // long.
                                        val textLength = length - index - 1 - 3
                                        String(chunkData, index + 1 + 3, textLength, Charsets.UTF_8)
                                    }
                                    "tEXt" -> {
                                        // tEXt text is Latin-1; e.g. length 10 with "AIGC" gives
                                        // text at offset 5, 5 bytes long.
                                        val textLength = length - index - 1
                                        String(chunkData, index + 1, textLength, Charsets.ISO_8859_1)
                                    }
                                    else -> null
                                }
                            }
                        }
                    }
                } else {
                    // Long arithmetic keeps length + CRC from overflowing Int.
                    stream.skip(length + 4L)
                }
            }
        }
        return null
    }

    internal fun readPngAIGCInfo(file: File): String? {
        // iTXt is tried first and tEXt only when it yields nothing; exceptions become null.
        var metadataJson: String? = runCatching {
            val result = readPngTextChunk(file, "iTXt")
            LiveLogUtils.d("PhotoAIGCManager", "readPngAIGCInfo by iTXt")
            result
        }.getOrNull()
        if (metadataJson == null) {
            metadataJson = runCatching {
                val result = readPngTextChunk(file, "tEXt")
                LiveLogUtils.d("PhotoAIGCManager", "readPngAIGCInfo by tEXt")
                result
            }.getOrNull()
        }
        return metadataJson
    }

    internal fun addMetadataAIGC(newPath: String, aigcCallback: AigcCallback?, vararg aigc: MetadataAIGC): AigcResult {
        LiveLogUtils.d("PhotoAIGCManager", "addMetadataAIGC")
        val startTime = System.currentTimeMillis()
        // Any failure while selecting, calling back or writing yields an unflagged
        // AigcResult(newPath).
        val result = runCatching {
            selectValidAIGC(*aigc)?.let {
                // The callback runs before the EXIF write, so it fires even if the write later
                // fails.
                aigcCallback?.onMetadataAIGC(it)
                val exifText = """{"AIGC":${it.toJsonString()}}"""
                val exifReader = ExifReader(newPath)
                exifReader.writeMetadata(exifText)
                exifReader.save()
                return@runCatching AigcResult(true, newPath, it)
            }
            return@runCatching AigcResult(newPath)
        }.getOrNull() ?: AigcResult(newPath)
        LiveLogUtils.d("PhotoAIGCManager", "addMetadataAIGC:${System.currentTimeMillis() - startTime},$result")
        return result
    }
}
