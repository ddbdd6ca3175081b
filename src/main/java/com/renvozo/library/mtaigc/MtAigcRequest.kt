/*
 * Describes one AIGC job and derives its cache key from resources, task type, task and params.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.resource.AigcResource
import digest.getStringSHA1
import org.json.JSONObject

class MtAigcRequest(
    val aigcResources: Array<AigcResource>,
    val taskType: String,
    val task: String,
    val aigcParams: String,
    val extra: String?,
) {
    var tokenSuffix: String? = null
    var tokenPrefix: String? = null
    var remoteKey: String? = null
    val paramsMap = LinkedHashMap<String, String>()
    val json = JSONObject()

    /**
     * Built once on first use and passed to getStringSHA1; extra and the mutable fields are left
     * out. Example: one resource keyed k without mediaJson, type t, task a, params p gives
     * k##picchi-client#t#a#p.
     */
    private val cacheKeyLazy = lazy {
        val cacheKey = buildString {
            aigcResources.forEach {
                append(it.resolveCacheKey())
                append("#")
                append(it.mediaJson?.toString().orEmpty())
                append("#")
            }
            append("picchi-client#")
            append(taskType)
            append("#")
            append(task)
            append("#")
            append(aigcParams)
        }
        getStringSHA1(cacheKey)
    }

    fun getCacheKey(): String = cacheKeyLazy.value
}
