package com.renvozo.picchi.business.onboarding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class RunButtonLambda(private val kind: Int) {
    // kind 0 renders the survey scaffold content, any other kind the run button label
    @Composable
    operator fun invoke(receiver: Any) {
        when (kind) {
            0 -> {
                // Kind 0 needs a PaddingValues receiver, otherwise the cast throws; the label
                // branch ignores the receiver entirely.
                val innerPadding = receiver as PaddingValues
                FeatureSurveyLayouts.AlternateLayout(innerPadding)
            }
            else -> Text("运行", fontSize = 12.sp)
        }
    }
}
