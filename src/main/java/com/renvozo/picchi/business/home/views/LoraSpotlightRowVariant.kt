/*
 * Lists three row variants: NoModel, SingleModel and MultiModel, in that order.
 */
package com.renvozo.picchi.business.home.views

internal enum class LoraSpotlightRowVariant {
    NoModel,
    SingleModel,
    MultiModel
}
