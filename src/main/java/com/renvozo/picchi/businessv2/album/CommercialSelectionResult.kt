/*
 * Carries a quota limit, a banner flag and the CommercialNextStep to take.
 */
package com.renvozo.picchi.businessv2.album

data class CommercialSelectionResult(
    val quotaLimit: Int,
    val shouldShowBanner: Boolean,
    val nextStep: CommercialNextStep,
)
