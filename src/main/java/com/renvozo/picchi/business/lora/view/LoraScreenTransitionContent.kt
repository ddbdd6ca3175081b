/*
 * Renders nothing visible: the box has zero size, and neither the animation scope nor the back
 * stack entry changes the output.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

/**
 * LoraScreen 中 composable 目的地的内容：一个 0dp 的空 Box 占位。
 */
@Composable
fun LoraScreenTransitionContent(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
) {
    with(scope) {
        Box(modifier = Modifier.size(0.dp))
    }
}
