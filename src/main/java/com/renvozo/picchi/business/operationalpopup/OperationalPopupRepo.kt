/*
 * Loads and stores popup data as JSON in a named preferences store. Missing or undecodable data
 * yields a default object and a logged warning instead of an exception.
 */
package com.renvozo.picchi.business.operationalpopup

import com.renvozo.picchi.basic.PicchiLogger
import app.prefs.Prefs
import app.serializers.JsonHolder

object OperationalPopupRepo {
    private const val TAG = "OperationalPopupRepo"
    val storage = Prefs.NamedPrefs.of("operational_popup")

    /**
     * For example, uid 42 and suffix state give 42_state.
     */
    fun buildKey(uid: String, suffix: String) = "${uid}_$suffix"

    fun getDistribution(uid: String): OperationalPopupDistributionResponse {
        val key = buildKey(uid, "distribution")
        val jsonStr = storage.getString(key).orEmpty()
        if (jsonStr.isEmpty()) return OperationalPopupDistributionResponse()
        return try {
            JsonHolder.json.decodeFromString(OperationalPopupDistributionResponse.serializer(), jsonStr)
        } catch (e: Exception) {
            PicchiLogger.warn(TAG, "getDistribution decode failed: ${e.message}")
            OperationalPopupDistributionResponse()
        }
    }

    fun getState(uid: String): OperationalPopupLocalState {
        // The shared state key written by saveState is read first; the per-user key is read only
        // when that one is empty.
        var jsonStr = storage.getString("state").orEmpty()
        if (jsonStr.isEmpty()) {
            // fall back to the per-user key
            jsonStr = storage.getString(buildKey(uid, "state")).orEmpty()
        }
        if (jsonStr.isEmpty()) return OperationalPopupLocalState()
        return try {
            JsonHolder.json.decodeFromString(OperationalPopupLocalState.serializer(), jsonStr)
        } catch (e: Exception) {
            PicchiLogger.warn(TAG, "getState decode failed: ${e.message}")
            OperationalPopupLocalState()
        }
    }

    fun saveState(uid: String, state: OperationalPopupLocalState) {
        // Writes the whole state, replacing any earlier value under the shared state key.
        val jsonStr = JsonHolder.json.encodeToString(OperationalPopupLocalState.serializer(), state)
        storage.putString("state", jsonStr)
    }
}
