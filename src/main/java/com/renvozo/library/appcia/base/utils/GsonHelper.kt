package com.renvozo.library.appcia.base.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON through one shared Gson. Reading gives null for null, empty or malformed input.
 */
object GsonHelper {

    private val gson = Gson()

    @JvmStatic
    fun toString(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> toClass(json: String?, cls: Class<T>): T? = read(json) { gson.fromJson(it, cls) }

    @JvmStatic
    fun <T> toList(json: String?, cls: Class<T>): List<T>? =
        read(json) { gson.fromJson<List<T>>(it, TypeToken.getParameterized(List::class.java, cls).type) }

    @JvmStatic
    fun <K, V> toHashMap(json: String?, keyCls: Class<K>, valueCls: Class<V>): HashMap<K, V>? =
        read(json) { gson.fromJson<HashMap<K, V>>(it, TypeToken.getParameterized(HashMap::class.java, keyCls, valueCls).type) }

    private inline fun <R> read(json: String?, parse: (String) -> R?): R? {
        if (json.isNullOrEmpty()) return null
        return try {
            parse(json)
        } catch (e: RuntimeException) {
            null
        }
    }
}
