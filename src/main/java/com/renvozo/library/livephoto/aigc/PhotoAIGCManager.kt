package com.renvozo.library.livephoto.aigc

import com.renvozo.library.livephoto.log.LiveLogUtils
import exif.ExifReader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PhotoAIGCManager {

    companion object {
        private const val TAG = "PhotoAIGCManager"

        /**
         * Compiled once on first use. Group 1 stops at the first '<', so an AIGC value that
         * contains '<' is not matched.
         */
        private val lazyHolder = lazy { "<AIGC>([^<]+)</AIGC>".toRegex() }
    }

    /**
     * 复制AIGC数据到指定文件
     */
    suspend fun copyMetadataAIGC(): AigcResult {
        LiveLogUtils.d(TAG, "copyMetadataAIGC")

        val aigc = getMetadataAIGC(null)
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
        val metadataAIGC = getMetadataAIGC(imageInfo.path)
        // When nothing valid is found, imageInfo.metadataAIGC keeps its previous value.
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
    private suspend fun getMetadataAIGC(path: String?): MetadataAIGC? = withContext(Dispatchers.IO) {
        try {
            val fd = File(path)
            if (!fd.exists()) return@withContext null
            val exifReader = ExifReader(fd)
            // 这里先用EXIF尝试解析下，如有
            val userComment = exifReader.getExifTag("UserComment")
            LiveLogUtils.d(TAG, "getMetadataAIGC(exif),UserComment=$userComment")
            if (userComment != null) {
                val json = JSONObject(userComment)
                val value = json.optJSONObject("AIGC")?.toString()
                LiveLogUtils.d(TAG, "getMetadataAIGC(exif),aigc=$value")
                if (value != null) {
                    val metadataAIGC = asMetadataAIGC(value)
                    if (metadataAIGC != null && metadataAIGC.isAIGCValid()) {
                        return@withContext metadataAIGC
                    }
                }
            }

            // 这里XMP尝试解析下，如有
            val xmp = exifReader.getExifAttribute("Xmp")
            val xmpBytes = xmp?.data
            LiveLogUtils.d(
                TAG,
                "getMetadataAIGC(Xmp),xmpBytes=${xmpBytes?.toString(charset = Charsets.UTF_8)}"
            )
            if (xmpBytes != null) {
                val aigc = String(xmpBytes, charset = Charsets.UTF_8)
                val findResult = lazyHolder.value.find(aigc)
                var matchValue = findResult?.groupValues?.get(1)
                // XMP holds the JSON with its quotes escaped. Only &quot; is unescaped, so
                // {&quot;a&quot;:1} becomes {"a":1}.
                matchValue = matchValue?.replace("&quot;", "\"")
                LiveLogUtils.d(TAG, "getMetadataAIGC(Xmp),aigc=$matchValue")
                if (matchValue != null) {
                    val metadataAIGC = asMetadataAIGC(matchValue)
                    if (metadataAIGC != null && metadataAIGC.isAIGCValid()) {
                        return@withContext metadataAIGC
                    }
                }
            }

            // PNG尝试解析下，如有
            val iTXtOrtEXt = readPngAIGCInfo(fd)
            LiveLogUtils.d(TAG, "getMetadataAIGC(iTXtOrtEXt), iTXtOrtEXt=$iTXtOrtEXt")
            if (iTXtOrtEXt != null) {
                val metadataAIGC = asMetadataAIGC(iTXtOrtEXt)
                if (metadataAIGC != null && metadataAIGC.isAIGCValid()) {
                    return@withContext metadataAIGC
                }
            }

        } catch (t: Throwable) {
            return@withContext null
        }
        null
    }
}
