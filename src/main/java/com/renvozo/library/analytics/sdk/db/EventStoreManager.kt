package com.renvozo.library.analytics.sdk.db

import android.content.Context
import com.renvozo.library.analytics.Teemo
import org.json.JSONArray
import org.json.JSONObject

/**
 * The store of tracked events waiting for upload (Teemo's pending queue).
 */
object EventStoreManager {

    /**
     * Answers an event-record command with {"success","error","data","count"}: "count" gives the
     * number of stored events, "list" gives them as a JSON array in data.
     */
    @JvmStatic
    fun executeEventRecordCommand(context: Context, command: String): String {
        val events = Teemo.pendingEvents()
        val result = JSONObject()
        when (command.trim().lowercase()) {
            "count" -> {
                result.put("success", true).put("error", "").put("data", JSONObject.NULL)
            }
            "list" -> {
                val array = JSONArray()
                for (event in events) {
                    val params = JSONObject()
                    event.params.forEach { param -> param.key?.let { params.put(it, param.value) } }
                    array.put(
                        JSONObject()
                            .put("event_id", event.eventId)
                            .put("type", event.type)
                            .put("source", event.source)
                            .put("time", event.time)
                            .put("params", params)
                    )
                }
                result.put("success", true).put("error", "").put("data", array.toString())
            }
            else -> return result.put("success", false).put("error", "unknown command: $command")
                .put("data", JSONObject.NULL).put("count", 0).toString()
        }
        return result.put("count", events.size).toString()
    }
}
