package com.renvozo.picchi.business.solratro.model

/**
 * Navigation button type.
 */
enum class NavBtnType {
    /**
     * Only two constants, so an exhaustive when must cover both.
     */
    Home,    // Back to home
    Back,    // Back to previous page
}
