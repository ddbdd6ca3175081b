package com.renvozo.picchi.business.main.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

/**
 * 空内容占位
 */
val EmptyBoxContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    Box(modifier = Modifier.size(0.dp))
}
