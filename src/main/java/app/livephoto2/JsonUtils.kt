/*
 * Offers shared Gson instances with different settings: one that writes nulls, one with defaults,
 * and one that allows NaN and infinite floats.
 */
package app.livephoto2

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object JsonUtils {

    val gson: Gson = GsonBuilder()
        .serializeNulls()
        .create()

    val plainGson: Gson = GsonBuilder().create()

    private val lazyGson = lazy {
        GsonBuilder().create()
    }

    val gsonSpecialFloating: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()
}
