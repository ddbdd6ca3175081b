/*
 * Renders one pager page by looking up its guide item and drawing it full size with the shared
 * content padding.
 */
package com.renvozo.picchi.business.onboarding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class OnboardingPagerContent(private val pages: List<OnboardingGuideItem>, private val contentPadding: PaddingValues) {
    @Composable
    operator fun invoke(scope: PagerScope, index: Int) {
        // index must lie within pages, or this throws.
        val page = pages[index]
        OnboardingPageContent(page, contentPadding, Modifier.fillMaxSize())
    }
}
