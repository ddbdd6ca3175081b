/*
 * Draws the custom subscription screen from the activity's current uiState and wires each button
 * and link to the matching activity method.
 */
package com.renvozo.picchi.business.onboarding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal class SubscriptionScreenContent(private val activity: CustomSubscriptionActivity) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The state is read on each call, so the screen shows whatever values it holds at
        // composition time.
        val uiState = activity.uiState.value
        customSubscriptionScreen(
            innerPadding = innerPadding,
            backgroundUrl = uiState.backgroundImageURL,
            bottomImageUrl = uiState.foregroundImageURL,
            priceText = uiState.priceText,
            buttonText = uiState.buttonText,
            onPurchase = activity::purchase,
            onSkip = activity::skip,
            onTermsOfService = activity::openTermsOfService,
            onPrivacyPolicy = activity::openPrivacyPolicy,
            onContactUs = activity::openContactUs)
    }
}
