/*
 * Reads and writes an AIGC metadata block for image files. Reading tries three places in turn: the
 * EXIF UserComment JSON, an AIGC element in the XMP packet, and a PNG iTXt or tEXt chunk keyed
 * AIGC. The first candidate that asMetadataAIGC parses and isAIGCValid accepts wins. The public
 * suspend entry points all go through getMetadataAIGCBlock, and only getMetadataAIGC moves that
 * work onto the IO dispatcher. Writing goes through addMetadataAIGC, which stores the chosen block
 * in the EXIF UserComment, the first place reading looks.
 */
package com.renvozo.library.livephoto.aigc

import com.renvozo.library.livephoto.log.LiveLogUtils
import androidx.exifinterface.media.ExifInterface
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal object PhotoAIGCManager : BaseAIGCManager() {
    private const val TAG = "PhotoAIGCManager"

    /**
     * Captures the text between the first AIGC open tag and the next '<', so content that is empty
     * or holds a tag does not match. The regex is compiled only on the first XMP read.
     */
    private val lazyHolder = lazy { "<AIGC>([^<]+)</AIGC>".toRegex() }

    override suspend fun getMetadataAIGC(filePath: String): MetadataAIGC? = withContext(Dispatchers.IO) {
        getMetadataAIGCBlock(filePath)
    }

    /**
     * 复制AIGC数据到指定文件
     */
    suspend fun copyMetadataAIGC(): AigcResult {
        LiveLogUtils.d(TAG, "copyMetadataAIGC")

        val aigc = getMetadataAIGCBlock(null)
        // A block is handed to addMetadataAIGC only if one was read and passes isAIGCValid;
        // otherwise the result carries a null path.
        if (aigc != null && aigc.isAIGCValid()) {
            // 复制到文件
            return addMetadataAIGC(null, null, aigc)
        }

        return AigcResult(null)
    }

    /**
     * 获取AIGC数据
     */
    suspend fun getAndSetMetadataAIGC(imageInfo: ImageInfo) {
        LiveLogUtils.d(TAG, "getAndSetMetadataAIGC")
        val startTime = System.currentTimeMillis()
        // 从文件里取aigc数据
        val metadataAIGC = getMetadataAIGCBlock(imageInfo.imagePath)
        // When no block is found, imageInfo.metadataAIGC keeps whatever value it had rather than
        // being cleared.
        if (metadataAIGC != null) {
            imageInfo.metadataAIGC = metadataAIGC.toJsonString()
            LiveLogUtils.d(TAG, "getAndSetMetadataAIGC:$metadataAIGC")
        }
        LiveLogUtils.d(TAG, "getAndSetMetadataAIGC:${System.currentTimeMillis() - startTime}")

    }

    /**
     * 读取AIGC结构化数据
     * @param path 文件地址
     * @return MetadataAIGC? 返回aigc结构体数据，如果不匹配则返回空
     */
    private suspend fun getMetadataAIGCBlock(path: String?): MetadataAIGC? {
        // An exception at any stage ends the search with null, so later sources are not tried.
        try {
            val fd = File(path!!)
            if (!fd.exists()) return null
            val exifReader = ExifInterface(fd)
            // 这里先用EXIF尝试解析下，如有
            val userComment = exifReader.getAttribute(ExifInterface.TAG_USER_COMMENT)
            LiveLogUtils.d(TAG, "getMetadataAIGC(exif),UserComment=$userComment")
            if (userComment != null) {
                // A UserComment that is not JSON, or whose AIGC member is not an object, falls
                // through to the XMP check.
                val json = runCatching { JSONObject(userComment) }.getOrNull()
                val value = json?.optJSONObject("AIGC")?.toString()
                LiveLogUtils.d(TAG, "getMetadataAIGC(exif),aigc=$value")
                if (value != null) {
                    val metadataAIGC = asMetadataAIGC(value)
                    if (metadataAIGC != null && metadataAIGC.isAIGCValid()) {
                        return metadataAIGC
                    }
                }
            }

            // 这里XMP尝试解析下，如有
            val xmpBytes = exifReader.getAttributeBytes(ExifInterface.TAG_XMP)
            LiveLogUtils.d(
                TAG,
                "getMetadataAIGC(Xmp),xmpBytes=${xmpBytes?.toString(charset = Charsets.UTF_8)}"
            )
            if (xmpBytes != null) {
                val aigc = String(xmpBytes, charset = Charsets.UTF_8)
                val findResult = lazyHolder.value.find(aigc)
                // groupValues[1] is the captured element text; with no match it stays null and the
                // search moves on to PNG.
                var matchValue = findResult?.groupValues?.get(1)
                // XMP holds the JSON with its quotes escaped. Only &quot; is unescaped, so
                // {&quot;a&quot;:1} becomes {"a":1}.
                matchValue = matchValue?.replace("&quot;", "\"")
                LiveLogUtils.d(TAG, "getMetadataAIGC(Xmp),aigc=$matchValue")
                if (matchValue != null) {
                    val metadataAIGC = asMetadataAIGC(matchValue)
                    if (metadataAIGC != null && metadataAIGC.isAIGCValid()) {
                        return metadataAIGC
                    }
                }
            }

            // PNG尝试解析下，如有
            val iTXtOrtEXt = readPngAIGCInfo(fd)
            LiveLogUtils.d(TAG, "getMetadataAIGC(iTXtOrtEXt), iTXtOrtEXt=$iTXtOrtEXt")
            if (iTXtOrtEXt != null) {
                val metadataAIGC = asMetadataAIGC(iTXtOrtEXt)
                if (metadataAIGC != null && metadataAIGC.isAIGCValid()) {
                    return metadataAIGC
                }
            }

        } catch (t: Throwable) {
            return null
        }
        return null
    }


    // Big-endian int from the first four bytes
    private fun ByteArray.toInt(): Int {
        require(size >= 4) { "4 bytes atLeast" }
        // The first byte needs no mask because shifting by 24 drops its sign-extended bits; for
        // example, 00 00 01 0D gives 269.
        return (this[0].toInt() shl 24) or ((this[1].toInt() and 0xff) shl 16) or
            ((this[2].toInt() and 0xff) shl 8) or (this[3].toInt() and 0xff)
    }

    // Walks the PNG chunks and returns the text of the first chunk of the given type keyed "AIGC"
    private fun readPngTextChunk(file: File, type: String): String? {
        BufferedInputStream(FileInputStream(file)).use { stream ->
            val expectSignature = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
            val actualSignature = ByteArray(expectSignature.size)
            // Stops at once unless the first eight bytes are the PNG signature.
            if (stream.read(actualSignature) != actualSignature.size || !actualSignature.contentEquals(
                    expectSignature
                )
            ) {
                return null
            }
            // The buffer holds both the 8-byte chunk headers (length, then type) and the data of a
            // matching chunk, so only chunks shorter than 8192 bytes are parsed; longer ones are
            // skipped like any other.
            val chunkData = ByteArray(8192)
            while (stream.read(chunkData, 0, 8) == 8) {
                val length = chunkData.copyOfRange(0, 4).toInt()
                val chunkType = String(chunkData, 4, 4, Charsets.US_ASCII)
                if (type == chunkType && length < chunkData.size) {
                    // Reads the data plus its 4-byte CRC, and parses the chunk only if at least
                    // the data arrived.
                    if (stream.read(chunkData, 0, length + 4) >= length) {
                        // The first zero byte ends the keyword; an empty keyword (index 0) or no
                        // zero byte (-1) skips the chunk.
                        val index = chunkData.indexOf(0)
                        if (index > 0) {
                            val keyword = String(chunkData, 0, index, Charsets.UTF_8)
                            if (keyword == "AIGC") {
                                return when (type) {
                                    "iTXt" -> {
                                        // Skips the keyword terminator, the compression flag and
                                        // method, the language tag and the translated keyword,
                                        // each of the last two ending at a zero byte.
                                        val langEnd = (index + 3 until length).first { chunkData[it] == 0.toByte() }
                                        val transEnd = (langEnd + 1 until length).first { chunkData[it] == 0.toByte() }
                                        String(chunkData, transEnd + 1, length - transEnd - 1, Charsets.UTF_8)
                                    }
                                    "tEXt" -> {
                                        // The text runs from after the separator to the chunk end;
                                        // with length 10 and index 4, that is 5 Latin-1 bytes at
                                        // offset 5.
                                        val textLength = length - index - 1
                                        String(chunkData, index + 1, textLength, Charsets.ISO_8859_1)
                                    }
                                    else -> null
                                }
                            }
                        }
                    }
                } else {
                    // Skips the data and CRC; using Long keeps length + 4 from overflowing.
                    // Because skip may move less or not at all, a single-byte read forces
                    // progress, and end of stream stops the loop.
                    var remaining = length + 4L
                    while (remaining > 0) {
                        val skipped = stream.skip(remaining)
                        if (skipped > 0) remaining -= skipped else if (stream.read() < 0) break else remaining--
                    }
                }
            }
        }
        return null
    }

    internal fun readPngAIGCInfo(file: File): String? {
        // iTXt is searched first, and tEXt only if that search gives null or throws; each search
        // opens the file and scans it from the start.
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

    /**
     * selectValidAIGC picks the block to write from the candidates. The callback hears about it
     * before the file is changed, so it fires even if the write then fails.
     */
    internal fun addMetadataAIGC(newPath: String?, aigcCallback: AigcCallback?, vararg aigc: MetadataAIGC): AigcResult {
        LiveLogUtils.d("PhotoAIGCManager", "addMetadataAIGC")
        val startTime = System.currentTimeMillis()
        val result = runCatching {
            selectValidAIGC(*aigc)?.let {
                aigcCallback?.onMetadataAIGC(it)
                // Wraps the block under an AIGC key, the shape the EXIF branch of
                // getMetadataAIGCBlock reads back.
                val exifText = """{"AIGC":${it.toJsonString()}}"""
                val exifReader = ExifInterface(newPath!!)
                exifReader.setAttribute(ExifInterface.TAG_USER_COMMENT, exifText)
                exifReader.saveAttributes()
                return@runCatching AigcResult(true, newPath, it)
            }
            return@runCatching AigcResult(newPath)
        }.getOrNull() ?: AigcResult(newPath)
        LiveLogUtils.d("PhotoAIGCManager", "addMetadataAIGC:${System.currentTimeMillis() - startTime},$result")
        return result
    }
}
