package com.renvozo.library.mtaigc.resource

import org.json.JSONObject

/**
 * One input of an AIGC request: uploaded first ([UploadAigcResource]) or referenced by URL
 * ([ReferenceAigcResource]).
 */
abstract class AigcResource {

    /** The media entry of the request that this resource fills (media_data is sent as its url). */
    var mediaJson: JSONObject? = null

    abstract fun getCacheKey(): String

    /** The key that uploads of this resource are cached and shared under. */
    open fun resolveCacheKey(): String = getCacheKey()

    /** [getCacheKey] as a property (KeyedBitmapAigcResource reads it). */
    val cacheKey: String
        @JvmName("cacheKeyOf") get() = getCacheKey()
}
