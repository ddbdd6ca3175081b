package com.renvozo.picchi.business.onboarding

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Shown under the subscription SDK's window while the overlay flow runs: an empty page that keeps
 * system back, like the survey itself.
 */
@Composable
fun HoldScreenDuringSdk() {
    BackHandler(enabled = true, onBack = {})
    Box(modifier = Modifier.fillMaxSize())
}

/**
 * Shown when the SDK window has closed before the survey items are loaded; showSurveyIfReady
 * replaces it once they arrive.
 */
@Composable
fun WaitForSurveyDataScreen() {
    BackHandler(enabled = true, onBack = {})
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(32.dp), color = Color(0xFF161617))
    }
}
