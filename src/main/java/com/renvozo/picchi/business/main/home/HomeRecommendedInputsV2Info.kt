/*
 * Wraps decoded recommended inputs with an interval; missing keys give an empty list and zero.
 */
package com.renvozo.picchi.business.main.home

import kotlinx.serialization.Serializable

@Serializable
data class HomeRecommendedInputsV2Info(
    val inputs: List<HomeRecommendedInputV2Item> = emptyList(),
    val interval: Int = 0,
)
