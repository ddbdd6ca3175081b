package com.renvozo.picchi.business.main.native_.menu

/**
 * Access levels for native edit menu actions.
 */
enum class AldeDexMenuAccess {
    /**
     * Declaration order sets ordinals, so Free compares below Pro.
     */
    Free,
    Pro,
}
