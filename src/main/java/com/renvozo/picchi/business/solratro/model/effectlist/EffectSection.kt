package com.renvozo.picchi.business.solratro.model.effectlist

/**
 * Section type enum, identifies the type of section.
 */
enum class EffectSection {
    /** StyleDNA section */
    StyleDNA,

    /** CreatorDNA section */
    CreatorDNA,

    /** Makeup section */
    Makeup,

    /** Preset section */
    Preset
}
