package preset.style

/**
 * A section of the editor's effect list: the style DNA row, the creator DNA row, one makeup artist
 * or one preset category. It keys EffectPanelState.itemsByCategory and the list's dividers.
 */
sealed class PresetDna {
    data object StyleDna : PresetDna()

    data object CreatorDna : PresetDna()

    data class MakeupDna(val artistId: String) : PresetDna()

    data class PresetCategoryDna(val categoryId: String) : PresetDna()
}
