/*
 * Renders a navigation destination as a zero-size box, ignoring its animation scope and back-stack
 * entry, so the route occupies no layout space.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

class EmptyAnimatedContent {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        Box(modifier = Modifier.size(0.dp))
    }
}
