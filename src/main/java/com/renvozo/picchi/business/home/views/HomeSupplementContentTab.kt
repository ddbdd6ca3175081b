/*
 * Lists the four content tabs of the home supplement section.
 */
package com.renvozo.picchi.business.home.views

enum class HomeSupplementContentTab {
    CREATOR_DNA,
    MAKEUP,
    HOT_PICKS,
    INSPIRATIONS,
}
