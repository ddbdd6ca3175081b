/*
 * Holds the progress of an auto-enhance run: counts, a percentage and preview paths.
 */
package com.renvozo.picchi.business.autoenhance

data class AutoEnhanceState(
    val totalCount: Int = 0,
    val processedCount: Int = 0,
    val percentage: Int = 0,
    val previewPaths: List<String> = emptyList()
)
