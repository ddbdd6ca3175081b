package com.renvozo.picchi.business.onboarding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class StopButtonLambda(private val kind: Int) {
    // kind 0 renders the survey scaffold content, any other kind the stop button label
    @Composable
    operator fun invoke(receiver: Any) {
        when (kind) {
            0 -> {
                // For kind 0 the receiver must be PaddingValues, or the cast throws
                // ClassCastException; other kinds ignore the receiver.
                val innerPadding = receiver as PaddingValues
                FeatureSurveyLayouts.InitialLayout(innerPadding)
            }
            else -> Text("停止")
        }
    }
}
