/*
 * Adds 16dp of bottom padding when the navigation bar is hidden or its bottom inset is 24dp or
 * less, and adds nothing otherwise. This keeps content off the screen edge when the bar itself
 * leaves little or no room.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.areNavigationBarsVisible
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Modifier.navigationBarSafePadding(): Modifier {
    val padding = 16.dp
    // The value comes from the current window insets: for example, an inset of 20dp takes the
    // padding branch and 48dp does not.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // 导航栏可见且底部空间足够时不加额外 padding
    return this.then(
        if (!WindowInsets.areNavigationBarsVisible || bottomPadding <= 24.dp) {
            Modifier.padding(
                bottom = padding
            )
        } else {
            // An empty Modifier, so then() leaves the chain unchanged.
            Modifier
        }
    )
}
