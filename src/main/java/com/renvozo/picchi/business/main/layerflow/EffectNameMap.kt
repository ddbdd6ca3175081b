package com.renvozo.picchi.business.main.layerflow

/**
 * The effect_name_map.json bundled in the app's assets, as read at start by
 * PicchiConfigInitializer; null until then. FormulaEffectInitializer falls back to it when the
 * server's formula effect can't be had.
 */
object EffectNameMap {
    @Volatile
    var content: String? = null
}
