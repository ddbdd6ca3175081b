/*
 * Turns a non-empty map of crash data into JSON and posts it through AppCIA as a caught exception.
 */
package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.library.appcia.AppCIA
import com.renvozo.picchi.basic.ResultCallback2
import crashreport.CrashEvents
import crashreport.CrashReport
import kotlinx.serialization.json.Json

class CrashReportInitializer: ResultCallback2 {
    override fun onResult(data: LinkedHashMap<String, String>) {
        // Empty maps are dropped so that no blank report is posted.
        if(data.isEmpty()){
            return
        }
        val events = CrashEvents(data)
        val json = Json.encodeToString(CrashReport.serializer(), events)
        // The JSON is carried as the Throwable's message.
        AppCIA.crashProcessor.postCatchedException(Throwable(json), 0)
    }
}
