/*
 * Reads the AIGC entry from a video file's metadata and prepares it for writing into another file.
 * getMetadataMap loads the file's metadata map on the IO dispatcher and turns any failure into
 * null. getMetadataAIGCFromMap parses that map's "AIGC" value, and the public methods build on
 * these two. getMetadataAIGC and copyMetadataAIGC create a PVGCodec and release it when done,
 * ignoring release errors; addMetadataAIGC reports its outcome as an AigcResult.
 */
package com.renvozo.library.livephoto.aigc

import com.renvozo.library.livephoto.log.LiveLogUtils
import com.renvozo.media.PVGCodec.PVGCodec
import com.renvozo.media.PVGCodec.PVGMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VideoAIGCManager : BaseAIGCManager() {

    private const val TAG = "VideoAIGCManager"

    /**
     * Returns null when no codec can be created. The codec is never passed to the read, which goes
     * through PVGMetadata, and it is released before the result is returned.
     */
    override suspend fun getMetadataAIGC(imagePath: String): MetadataAIGC? {
        val codec = PVGCodec.create() ?: return null
        val result = getMetadataAIGCFromMap(imagePath)
        runCatching { codec.release() }
        return result
    }

    private suspend fun getMetadataAIGCFromMap(videoPath: String?): MetadataAIGC? {
        // Reads the "AIGC" entry of the file metadata; a missing map, key or unparseable value
        // gives null, and a present but invalid value is reported as absent.
        return getMetadataMap(videoPath)?.get("AIGC")?.parseMetadataAIGC()?.takeIf { it.isAIGCValid() }
    }

    /**
     * The finally block releases the codec on both the early-return path and the normal path.
     */
    suspend fun copyMetadataAIGC(): AigcResult {
        LiveLogUtils.d(TAG, "copyMetadataAIGC")
        // No source video path is passed on for the copy
        val oldPath = null
        val pvgCodec = PVGCodec.create() ?: return AigcResult(oldPath)
        try {
            val oldAIGC = getMetadataAIGCFromMap(oldPath) ?: return AigcResult(oldPath)
            return addMetadataAIGC(oldPath, pvgCodec, oldAIGC)
        } finally {
            runCatching { pvgCodec.release() }
        }
    }

    /**
     * Runs on the IO dispatcher. Any exception in the block is caught, and both that case and a
     * null block result end in AigcResult(videoPath) with isSuccess false.
     */
    suspend fun addMetadataAIGC(
        videoPath: String?,
        editor: PVGCodec?,
        vararg aigcSet: MetadataAIGC,
        aigcFrom: Int = 0,
        draftId: String? = null
    ): AigcResult {
        return withContext(Dispatchers.IO) {
            LiveLogUtils.d(TAG, "addMetadataAIGC")
            val startTime = System.currentTimeMillis()
            val aigcResult = runCatching {
                if (editor == null) return@runCatching AigcResult(videoPath)
                LiveLogUtils.d(TAG, "addMetadataAIGC:forEach find MetadataAIGC")
                // selectValidAIGC reduces the varargs to a single entry; getting none stops here
                // with a failed result.
                val oldAIGCValid = selectValidAIGC(*aigcSet) ?: return@runCatching AigcResult(videoPath)
                setPropagationFields(oldAIGCValid, aigcFrom, draftId!!)
                val metadataMap = getMetadataMap(videoPath) // 可变集合
                // If the metadata could not be read, the map is null, so nothing is stored and the
                // copy below stays empty.
                metadataMap?.set("AIGC", oldAIGCValid.toJsonString())
                // Copies the entries into a new HashMap, so the logged map is separate from
                // metadataMap.
                val immutableMap = HashMap<String, String>().apply {
                    if (metadataMap != null) {
                        for ((key, value) in metadataMap) {
                            put(key, value)
                        }
                    }
                }
                LiveLogUtils.d(TAG, "addMetadataAIGC:$immutableMap")
                null
            }.getOrNull() ?: AigcResult(videoPath)
            // The elapsed milliseconds include the metadata read and the JSON conversion.
            val costTime = System.currentTimeMillis() - startTime
            LiveLogUtils.d(TAG, "addMetadataAIGC:$costTime,$aigcResult")
            aigcResult
        }
    }

    suspend fun getAndSetMetadataAIGC(imageInfo: ImageInfo) {
        LiveLogUtils.d(TAG, "getAndSetMetadataAIGC")
        val startTime = System.currentTimeMillis()
        // Only acts when type is 1 and no AIGC value is stored yet, so an existing non-empty value
        // is never replaced.
        if (imageInfo.type == 1 && imageInfo.metadataAIGC.isNullOrEmpty()) {
            val videoAIGC = getMetadataAIGC(imageInfo.imagePath)
            if (videoAIGC != null && videoAIGC.isAIGCValid()) {
                imageInfo.metadataAIGC = videoAIGC.toJsonString()
                LiveLogUtils.d(TAG, "getAndSetMetadataAIGC:$videoAIGC")
            }
        }
        val costTime = System.currentTimeMillis() - startTime
        LiveLogUtils.d(TAG, "getAndSetMetadataAIGC:$costTime")
    }

    /**
     * A null path is passed on unchanged, and any exception from PVGMetadata becomes a null map.
     */
    suspend fun getMetadataMap(videoPath: String?): MutableMap<String, String>? {
        return withContext(Dispatchers.IO) {
            runCatching {
                PVGMetadata.getFileMetadata(videoPath)
            }.getOrNull()
        }
    }
}
