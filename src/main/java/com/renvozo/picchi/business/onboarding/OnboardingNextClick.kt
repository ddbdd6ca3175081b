/*
 * Handles the onboarding next button: logs the click, then scrolls the pager one page on in a
 * coroutine, or on the last page flags finish and calls onFinish.
 */
package com.renvozo.picchi.business.onboarding

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnboardingNextClick(private val pagerState: PagerState, private val pages: List<OnboardingGuideItem>, private val scope: CoroutineScope, private val onFinish: () -> Unit, private val isScrolling: MutableState<Boolean>, private val finishRequested: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // One-based page number for the analytics event; currentPage 0 is reported as 1.
        val page = (pagerState.currentPage + 1)
        AnalyticsUtil.trackEventWithParams("picchi_onboarding_click", mapOf("page" to page.toString()))
        // With 3 pages, currentPage 2 fails this check and finishes.
        if (pagerState.currentPage < (pages.size - 1)) {
            isScrolling.value = true
            scope.launch {
                scrollToNextPage(pagerState)
            }
        } else {
            finishRequested.value = true
            onFinish.invoke()
        }
    }
}
