/*
 * Shows the feature survey screen for the given items, with skip and click handlers bound to the
 * activity.
 */
package com.renvozo.picchi.business.onboarding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class SurveyRevealContent(private val activity: FeatureSurveyActivity, private val surveyItems: List<FeatureSurveyItem>) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        FeatureSurveyScreen(
            innerPadding = innerPadding,
            items = surveyItems,
            onSkip = remember(activity) { SurveySkipHandler(activity) },
            onClick = remember(activity) { androidx.compose.ui.text.font.c_2(activity, 2) }
        )
    }
}
