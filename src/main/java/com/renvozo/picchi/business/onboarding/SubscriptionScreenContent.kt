package com.renvozo.picchi.business.onboarding

import solratro.topbar.HistoryClickAction
import solratro.topbar.VipActionTask
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvozo.library.mtsubxml.api.MultiActionTask

internal class SubscriptionScreenContent(private val activity: CustomSubscriptionActivity) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Every field passed below comes from this one read of uiState, so texts and images shown
        // belong to the same state value.
        val uiState = activity.uiState.value
        CustomSubscriptionScreen(
            innerPadding = innerPadding,
            backgroundImageURL = uiState.backgroundImageURL,
            foregroundImageURL = uiState.foregroundImageURL,
            priceText = uiState.priceText,
            buttonText = uiState.buttonText,
            onSubscribeClick = remember(activity) { VipActionTask(activity, 3) },
            onRestoreClick = remember(activity) { HistoryClickAction(activity, 4) },
            onTermsClick = remember(activity) { MultiActionTask(activity, 1) },
            onPrivacyClick = remember(activity) { PrivacyPolicyAction(activity, 0) },
            onSupportClick = remember(activity) { ContactSupportAction(activity) })
    }
}
