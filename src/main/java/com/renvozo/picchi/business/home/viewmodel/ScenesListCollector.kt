package com.renvozo.picchi.business.home.viewmodel

import app.providers.D_2
import app.providers.i_2
import com.renvozo.picchi.business.main.home.HomeSceneV2Item
import editmessage.SelectMessageByIdMapper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.home.state.HomeSceneDisplay

class ScenesListCollector(private val viewModel: HomeViewModel) : FlowCollector<List<HomeSceneV2Item>> {
    override suspend fun emit(value: List<HomeSceneV2Item>) {
        // Each emission replaces creatorDnaItems entirely; earlier lists are not merged in.
        val mapped = value.map { it.toDisplay() }
        viewModel.uiState.update { it.copy(creatorDnaItems = mapped) }
    }
    private fun HomeSceneV2Item.toDisplay(): HomeSceneDisplay {
        // A missing "nav" key, a failed conversion or any text other than "true" in any case
        // yields false.
        val nav = parameter["nav"]?.let { el ->
            runCatching {
                val prim = (el as? D_2) ?: i_2.j(el)
                prim.a().equals("true", ignoreCase = true)
            }.getOrDefault(false)
        } ?: false
        return HomeSceneDisplay(
            id = sceneId,
            code = this.code,
            cover = cover,
            cover31 = cover31,
            cover43 = cover43,
            requiresNavigation = nav,
            prompts = prompts,
            sopTargetRequirements = SelectMessageByIdMapper.flattenParts(this.sopTargetRequirements)
        )
    }
}
