package com.renvozo.library.livephoto.aigc

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 基于live photo文件提取元数据 AIGC{@link MetadataAIGC} 信息。
 */
class DefaultAIGCManager : BaseAIGCManager()

@Suppress("unused")
open class BaseAIGCManager {

    /**
     * 基于live photo文件提取元数据 AIGC{@link MetadataAIGC} 信息。
     */
    suspend fun String.asMetadataAIGC(): MetadataAIGC? {
        // Parsing reads the file, so it runs on Dispatchers.IO and callers may invoke this from
        // the main thread.
        return withContext(Dispatchers.IO) {
            parseMetadataAIGC(source = this@asMetadataAIGC)
        }
    }

    /**
     * 基于live photo文件提取元数据 AIGC{@link MetadataAIGC} 信息，再提取标签状态label。
     * @receiver photo or video path
     * @return A valid label 1 2 3 or default null
     */
    suspend fun String.toMetadataAIGCLabel(): String? {
        return withContext(Dispatchers.IO) {
            // Metadata whose label is null or empty counts as absent, so this returns null rather
            // than an empty string.
            parseMetadataAIGC(source = this@toMetadataAIGCLabel)?.takeIf {
                it.isAIGCValid()
            }?.label
        }
    }

}
