/*
 * Data for one onboarding guide entry; emoji is optional and defaults to null.
 */
package com.renvozo.picchi.business.onboarding

data class OnboardingGuideItem(
    val videoId: Int, val tagText: String, val title: String, val emoji: String? = null
)
