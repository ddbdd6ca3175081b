/*
 * Reads the effect_name_map.json asset on the IO dispatcher and builds a sorted entry list with
 * one entry per distinct model. Each top-level key is an effect, and each model in its model array
 * becomes a separate JSON object that carries that effect's resource and face_id. Identical
 * objects from different effects are merged, and every effect name is kept. After the IO block
 * returns, the callbacks run in this order: entries, then card items built from them, then loading
 * set to false.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun loadEffectMap(
    context: Context,
    allEntries: (List<EffectMapEntry>) -> Unit,
    effectRuns: (List<EffectRunUiState>) -> Unit,
    entriesLoading: (Boolean) -> Unit,
) {
    val loaded = withContext(Dispatchers.IO) {
        // A missing asset or malformed JSON throws here, and then none of the callbacks run.
        val json = context.assets.open("effect_name_map.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
        val rootJson = JSONObject(json)
        // One entry per model; identical models shared by several effects are merged
        val temp = linkedMapOf<String, DedupModelEntry>()

        val keys = rootJson.keys()
        while (keys.hasNext()) {
            val sourceEffectName = keys.next()
            val effectJson = rootJson.optJSONObject(sourceEffectName) ?: continue
            val sourceOrder = effectJson.optInt("order", Int.MAX_VALUE)
            // An effect whose model is missing, not an array, or empty adds no entries.
            val modelArray = effectJson.optJSONArray("model") ?: continue
            if (modelArray.length() == 0) {
                continue
            }
            val baseObj = JSONObject(effectJson.toString()).apply { remove("order") }
            val resourceArray = baseObj.optJSONArray("resource")?.let { JSONArray(it.toString()) }
            val faceId = if (baseObj.has("face_id")) baseObj.opt("face_id") else null

            for (index in 0 until modelArray.length()) {
                val model = modelArray.optJSONObject(index) ?: continue
                val moduleName = model.optString("modular", "unknown")
                val singleModelArray = JSONArray()
                singleModelArray.put(JSONObject(model.toString()))
                val splitObj = JSONObject()
                splitObj.put("model", singleModelArray)
                resourceArray?.let { splitObj.put("resource", JSONArray(it.toString())) }
                faceId?.let { splitObj.put("face_id", it) }
                val objectJson = splitObj.toString()
                // Two models share a key only if the module name, model, resource and face_id
                // serialize identically. In that case the later effect name is appended to the
                // first entry, which keeps the first effect's order.
                val key = "$moduleName::$objectJson"
                val existing = temp[key]
                if (existing == null) {
                    temp[key] = DedupModelEntry(
                        moduleName = moduleName,
                        order = sourceOrder,
                        json = objectJson,
                        sourceEffects = mutableListOf(sourceEffectName),
                    )
                } else if (!existing.sourceEffects.contains(sourceEffectName)) {
                    existing.sourceEffects.add(sourceEffectName)
                }
            }
        }

        // The index is the position in first-seen order before sorting, so the third merged model
        // gets #2# in its id wherever it lands after the sort.
        temp.values
            .mapIndexed { index, entry ->
                val sourceEffectName = entry.sourceEffects.first()
                EffectMapEntry(
                    id = "$sourceEffectName#$index#${entry.moduleName}",
                    effectName = sourceEffectName,
                    moduleName = entry.moduleName,
                    modelIndex = index,
                    order = entry.order,
                    json = entry.json,
                    sourceEffects = entry.sourceEffects.toList(),
                )
            }
            .sortedWith(
                compareBy<EffectMapEntry> { it.effectName }
                    .thenBy { it.moduleName }
                    .thenBy { it.order },
            )
    }
    allEntries(loaded)
    effectRuns(loaded.map(EffectMapEntry::toCardItem))
    entriesLoading(false)
}
