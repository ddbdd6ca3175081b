/*
 * Defines two home supplement collection kinds as enum constants.
 */
package com.renvozo.picchi.business.home.views

enum class HomeSupplementCollectionContent {
    HOT_PICKS,
    INSPIRATIONS
}
