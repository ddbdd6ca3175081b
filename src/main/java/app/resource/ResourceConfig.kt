/*
 * Looks up entries in a parsed JSON config: URLs by material id in the resource array, and model
 * objects by modular name in the model array.
 */
package app.resource

import org.json.JSONArray
import org.json.JSONObject

class ResourceConfig(
    val root: JSONObject
) {
    fun findUrlByMaterialId(materialId: Long): String {
        val resources = root.optJSONArray("resource") ?: return ""
        for (i in 0 until resources.length()) {
            val item = resources.optJSONObject(i) ?: continue
            // Items without an id default to Long.MIN_VALUE, so they match only a search for that
            // value; the first match wins.
            val id = item.optLong("material_id", Long.MIN_VALUE)
            if (id == materialId) {
                return item.optString("url", "")
            }
        }
        return ""
    }

    fun findModelByModular(modular: String): JSONObject? {
        val models = root.optJSONArray("model") ?: return null
        for (i in 0 until models.length()) {
            val item = models.optJSONObject(i) ?: continue
            if (modular == item.optString("modular", "")) {
                return item
            }
        }
        return null
    }

}
