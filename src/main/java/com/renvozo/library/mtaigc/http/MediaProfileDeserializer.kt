/*
 * Deserializes AigcResultMediaProfile by parsing with GsonManager.gsonWithoutAdapter, then sets
 * size from the raw "media_data_size" field as a double. Any failure is logged and yields a
 * profile whose fields are all null.
 */
package com.renvozo.library.mtaigc.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.renvozo.library.mtaigc.aigc.AigcResultMediaProfile
import util.AigcLog
import java.lang.reflect.Type

class MediaProfileDeserializer : JsonDeserializer<Any> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): AigcResultMediaProfile {
        return try {
            val notUseAdapterGson = GsonManager.gsonWithoutAdapter.value
            val profile = notUseAdapterGson.fromJson(json, AigcResultMediaProfile::class.java)
            // A missing field leaves size null, while a value that cannot be read as a number
            // throws and the whole profile is replaced by the empty one.
            val size  = json
                ?.asJsonObject
                ?.get("media_data_size")
                ?.asDouble
            profile.size = size
            profile

        } catch (e: Exception) {
            AigcLog.logError("MediaProfilesDeserializer", e)
            AigcResultMediaProfile(null, null,null, null,null, null, null, null)
        }
    }

}
