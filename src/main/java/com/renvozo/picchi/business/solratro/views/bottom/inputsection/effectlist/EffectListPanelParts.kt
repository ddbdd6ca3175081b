package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import preset.style.PresetCategoryDisplay
import preset.style.PresetDna
import preset.style.PresetDna.MakeupDna
import preset.style.PresetDna.PresetCategoryDna
import preset.style.PresetIntent

/** The list section a row belongs to: the key of EffectPanelState.itemsByCategory it stands under. */
internal fun PresetIntent.toDna(): PresetDna = when (this) {
    is PresetIntent.LoraItem, PresetIntent.CreateLora -> PresetDna.StyleDna
    is PresetIntent.CreatorDnaItem -> PresetDna.CreatorDna
    is PresetIntent.MakeupItem -> MakeupDna(item.artistId)
    is PresetIntent.PresetItem -> PresetCategoryDna(categoryId)
}

/** LazyRow key: the item's key, made unique by its position (equal preset titles would collide). */
internal fun EffectListItem.stableKey(index: Int): String = "${key}#$index"

/** Sub-panel above the strip: preset categories in Preset mode, makeup artists in Makeup mode. */
@Composable
internal fun ComposeRenderer(
    viewModel: EffectPanelState,
    onBeforeSelect: () -> Unit,
    selectedCategory: MutableState<PresetCategoryDna?>,
    selectedArtist: MutableState<MakeupDna?>,
) {
    when (viewModel.mode) {
        EffectMode.Preset -> PresetCategoryBar(viewModel, viewModel.categoryClickHandler(onBeforeSelect, selectedCategory))
        EffectMode.Makeup -> MakeupArtistBar(
            viewModel.makeups,
            viewModel.makeupId ?: viewModel.makeups.firstOrNull()?.artistId.orEmpty(),
            viewModel.artistClickHandler(onBeforeSelect, selectedArtist),
        )
        EffectMode.DNA -> Unit
    }
}

internal class PresetCategoryRowBuilder(
    private val categories: List<PresetCategoryDisplay>,
    private val selectedId: String?,
    private val onSelect: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(count = categories.size, key = { categories[it].id }) { index ->
            CategoryItemContent(index, categories, selectedId.orEmpty(), onSelect)
        }
    }
}
