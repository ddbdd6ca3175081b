package com.renvozo.picchi.business.solratro.model

/**
 * Button interaction state.
 */
enum class ButtonState {
    /**
     * Hidden and Disabled are distinct states; every switch must handle both.
     */
    Normal,
    Hidden,
    Disabled,
}
