/*
 * Turns a non-empty String map into JSON, wraps it as a Throwable's message, and posts that to
 * AppCIA's crash processor as a caught exception.
 */
package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.library.appcia.AppCIA
import com.renvozo.picchi.basic.ResultCallback
import app.serializers.JsonHolder
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

class CrashReporter : ResultCallback {
    override fun onResult(result: LinkedHashMap<String, String>) {
        // An empty map produces no report.
        if (result.isEmpty()){
            return
        }
        val jsonHolder = JsonHolder.json.encodeToString(
            MapSerializer(String.serializer(), String.serializer()),
            result
        )
        // For example, {"a"="1"} becomes the message {"a":"1"}.
        val ex = Throwable(jsonHolder)
        AppCIA.getCrashProcessor().postCatchedException(ex, 0)
    }

}
