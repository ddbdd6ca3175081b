/*
 * Turns the top-level members of a JSON object string into a string-to-string map, either
 * concurrent or plain. Both methods run the same loop, and both log and return null when parsing
 * fails.
 */
package com.renvozo.library.talnenix.core.gson

import com.renvozo.library.talnenix.core.log.SSLog
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object JsonUtils {
    /**
     * json转为ConcurrentHashMap
     */
    fun jsonToCMap(jsonString: String): ConcurrentHashMap<String, String>? {
        try {
            // Throws for malformed input or a top-level array, and the catch turns that into null;
            // "{}" gives an empty map.
            val jsonObject = JSONObject(jsonString)
            val iterator = jsonObject.keys()
            var key:String?
            var value:String
            var valueMap: ConcurrentHashMap<String, String>? = ConcurrentHashMap()
            while (iterator.hasNext()) {
                key = iterator.next()
                // toString flattens nested objects and arrays to JSON text and a JSON null to the
                // text null, so no structure below the top level survives.
                value = jsonObject.get(key).toString()
                valueMap!![key] = value
            }
            return valueMap
        } catch (th:Throwable) {
            SSLog.e("JsonUtils", th, th.message)
            return null;
        }

    }
    /**
     * json转为Map
     */
    fun jsonToMap(jsonString: String): HashMap<String,String>? {
        try {
            val jsonObject = JSONObject(jsonString)
            val iterator = jsonObject.keys()
            var key:String?
            var value:String
            var valueMap = HashMap<String,String>()
            while (iterator.hasNext()) {
                key = iterator.next()
                value = jsonObject.get(key).toString()
                valueMap!![key] = value
            }
            return valueMap
        } catch (th:Throwable) {
            SSLog.e("JsonUtils", th, th.message)
            return null;
        }

    }
}
