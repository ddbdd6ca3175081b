package com.renvozo.library.livephoto.aigc

import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import json.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

abstract class BaseAIGCManager {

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
        return getMetadataAIGC(imagePath)?.isAIGCValid == true
    }

    companion object {
        fun String.parseMetadataAIGC(): MetadataAIGC? {
            return runCatching {
                if (TextUtils.isEmpty(this)) {
                    null
                } else {
                    // Malformed JSON gives null without a retry; only IllegalArgumentException
                    // falls through to the fallback parser.
                    try {
                        GsonHolder.gson.fromJson(this, MetadataAIGC::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    } catch (e: IllegalArgumentException) {
                        // Retry with the fallback Gson instance
                        try {
                            GsonHolder.fallbackGson.value.fromJson(this, MetadataAIGC::class.java)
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
            // Sorts the vararg array in place by ascending sortBy, so the lowest-ranked valid
            // entry wins; empty or all-invalid input gives null.
            aigcSet.sortBy { it.sortBy }
            return aigcSet.firstOrNull { it.isAIGCValid }
        }
    }
}
