/*
 * Holds the composable lambdas the top bar passes as animation content. They are created once, at
 * object initialization, so every call site reuses the same instances.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Shared content lambdas of the home top navigation bar.
internal object HomeTopNavBarSingletons {
    /**
     * Entry button with a fixed icon and a no-op press, used as the centered overlay.
     */
    val homeTopNavBarOverlayLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        HomeMarketingEntryButton(
            icon = "https://cdn.example/home/logo.png",
            onPress = {},
            modifier = Modifier
        )
    }
    val homeTopNavBarLambda: @Composable AnimatedContentScope.(String) -> Unit = AnimatedIconContent
}
