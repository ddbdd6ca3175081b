/*
 * Holds a task's responses in three maps: by cache key, by task id, and timed-out task ids by
 * cache key.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.MtAigcResponse

class AigcResponseCache {
    val responses: MutableMap<String, MtAigcResponse> = mutableMapOf()

    val linkedResponses: MutableMap<String, MtAigcResponse> = mutableMapOf()

    val taskIdsByCacheKey: MutableMap<String, String> = mutableMapOf()

    @Synchronized
    fun getCachedResponse(cacheKey: String): MtAigcResponse? {
        return responses[cacheKey]
    }
}
