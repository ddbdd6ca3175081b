package com.renvozo.picchi.business.solratro.model.effectlist

/**
 * Effect mode selector.
 */
enum class EffectMode {
    /** DNA mode: custom DNA effects */
    DNA,

    /** Makeup mode: makeup effects */
    Makeup,

    /** Preset mode: preset effects */
    Preset
}
