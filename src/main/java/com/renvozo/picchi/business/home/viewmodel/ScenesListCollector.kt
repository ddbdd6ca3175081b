/*
 * Converts each scene list from the flow into HomeSceneDisplay items for the UI state. It copies
 * the item fields across and reduces the raw "nav" parameter to a Boolean.
 */
package com.renvozo.picchi.business.home.viewmodel

import app.editmessage.flattenParts
import com.renvozo.picchi.business.main.home.HomeSceneV2Item
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.home.state.HomeSceneDisplay

class ScenesListCollector(private val viewModel: HomeViewModel) : FlowCollector<List<HomeSceneV2Item>> {
    override suspend fun emit(value: List<HomeSceneV2Item>) {
        // Each emission replaces sceneItems entirely; earlier lists are not merged in.
        val mapped = value.map { it.toDisplay() }
        viewModel.uiState.update { it.copy(sceneItems = mapped) }
    }
    private fun HomeSceneV2Item.toDisplay(): HomeSceneDisplay {
        // Only a primitive whose text is "true", in any letter case, gives true. A missing key,
        // other text such as "1", or a non-primitive element (jsonPrimitive throws and runCatching
        // absorbs it) gives false.
        val nav = parameter["nav"]?.let { el ->
            runCatching {
                val prim = (el as? JsonPrimitive) ?: el.jsonPrimitive
                prim.content.equals("true", ignoreCase = true)
            }.getOrDefault(false)
        } ?: false
        return HomeSceneDisplay(
            id = sceneId,
            cover = cover,
            cover31 = cover31,
            cover43 = cover43,
            url = url,
            nav = nav,
            prompts = prompts,
            visualRequirementGroups = sopTargetRequirements.flattenParts()
        )
    }
}
