/*
 * Builds a one-line text summary of a model JSON object. It reports the count of "model" entries,
 * their non-empty "modular" names joined by "|" (or "none"), the "resource" count, and "face_id",
 * with -1 when that field is absent or null.
 */
package com.renvozo.picchi.foundation.layerflow.helper

import org.json.JSONObject

object ModelSummary {
    fun summarize(root: JSONObject): String {
        val models = root.optJSONArray("model") ?: return "models=0"
        val modulars = ArrayList<String>()
        for (i in 0 until models.length()) {
            val item = models.optJSONObject(i) ?: continue
            val m = item.optString("modular", "")
            if (m.isNotEmpty()) modulars.add(m)
        }
        val resource = root.optJSONArray("resource")?.length() ?: 0
        val faceId = if (root.has("face_id") && !root.isNull("face_id")) root.optInt("face_id", -1) else -1
        return "models=${models.length()} modulars=${modulars.joinToString("|").ifEmpty { "none" }} resources=$resource faceId=$faceId"
    }
}
