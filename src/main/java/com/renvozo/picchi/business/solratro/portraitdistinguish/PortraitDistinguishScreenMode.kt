package com.renvozo.picchi.business.solratro.portraitdistinguish

/**
 * Only two modes; an exhaustive when must handle Selection and Validation.
 */
enum class PortraitDistinguishScreenMode {
    Selection,
    Validation
}
