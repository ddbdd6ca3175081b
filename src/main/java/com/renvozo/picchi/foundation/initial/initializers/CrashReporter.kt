package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.library.appcia.AppCIA
import com.renvozo.picchi.basic.ResultCallback
import java.util.LinkedHashMap
import app.providers.ConfigParams
import jsondata.ConfigValue
import app.serializers.JsonHolder

class CrashReporter : ResultCallback<LinkedHashMap<String, String>> {
    override fun onResult(result: LinkedHashMap<String, String>) {
        // An empty map sends nothing.
        if (result.isEmpty()){
            return
        }
        val configParams = ConfigParams(result)
        val jsonHolder = JsonHolder.json.serialize(
            ConfigValue.serializer(),
            configParams
        )
        // The config is sent as JSON in the message of a synthetic Throwable. It goes through the
        // caught-exception path, so the app does not crash.
        val ex = Throwable(jsonHolder)
        AppCIA.getCrashProcessor().postCatchedException(ex, 0)
    }

}
