package com.renvozo.library.livephoto.aigc

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * 基于live photo文件提取元数据 AIGC{@link MetadataAIGC} 信息。
 */
abstract class BaseAIGCManager {

    /** Given by the live photo creator before any lookup. */
    var context: Context? = null

    abstract suspend fun getMetadataAIGC(imagePath: String): MetadataAIGC?

    suspend fun asMetadataAIGC(aigcJson: String?): MetadataAIGC? {
        // Runs on the IO dispatcher; a null input or any exception yields null.
        return withContext(Dispatchers.IO) {
            runCatching {
                aigcJson?.parseMetadataAIGC()
            }.getOrNull()
        }
    }

    suspend fun isMetadataAIGCFound(imagePath: String): Boolean {
        // Missing metadata counts as not found, the same as invalid metadata.
        return getMetadataAIGC(imagePath)?.isAIGCValid() == true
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
            getMetadataAIGC(this@toMetadataAIGCLabel)?.takeIf {
                it.isAIGCValid()
            }?.label
        }
    }

    companion object {
        private val gson = Gson()

        /** Used when the default parser rejects the text with IllegalArgumentException. */
        private val fallbackGson = lazy { GsonBuilder().setLenient().create() }

        fun String.parseMetadataAIGC(): MetadataAIGC? {
            return runCatching {
                if (TextUtils.isEmpty(this)) {
                    null
                } else {
                    // Malformed JSON gives null without a retry; only IllegalArgumentException
                    // falls through to the fallback parser.
                    try {
                        gson.fromJson(this, MetadataAIGC::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    } catch (e: IllegalArgumentException) {
                        // Retry with the fallback Gson instance
                        try {
                            fallbackGson.value.fromJson(this, MetadataAIGC::class.java)
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            null
                        }
                    }
                }
            }.getOrNull()
        }

        fun setPropagationFields(aigc: MetadataAIGC, aigcFrom: Int, draftId: String) {
            aigc.apply {
                // Mutates the passed object in place, e.g. aigcFrom 3 gives "美拍合成任务_3_<nanoTime>".
                propagateID = "美拍合成任务_${aigcFrom}_${System.nanoTime()}"
                reservedCode2 = UUID.randomUUID().toString()
                contentPropagator = "001191000000000000000X20000"
            }
        }

        fun selectValidAIGC(vararg aigcSet: MetadataAIGC): MetadataAIGC? {
            // Sorts the vararg array in place by ascending label ("1" < "2" < "3"), so the
            // lowest-ranked valid entry wins; empty or all-invalid input gives null.
            aigcSet.sortBy { it.label }
            return aigcSet.firstOrNull { it.isAIGCValid() }
        }
    }
}
