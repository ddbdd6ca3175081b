/*
 * Holds shared Gson instances with different settings, such as writing nulls or allowing NaN and
 * Infinity.
 */
package app.livephoto

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object JsonConfig {
    val gson: Gson = GsonBuilder()
        .serializeNulls()
        .create()

    private val plainGson: Gson = GsonBuilder().create()

    /**
     * Created only on first access.
     */
    val lazyGson: Gson by lazy { Gson() }

    private val specialFloatGson: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()
}
