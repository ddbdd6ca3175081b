package com.renvozo.picchi.business.home.views

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

// Image shown for each target icon URL of the marketing entry carousel.
internal val AnimatedIconContent: @Composable AnimatedContentScope.(String) -> Unit = { targetIconUrl ->
    AsyncImage(
        model = targetIconUrl,
        contentDescription = null,
        modifier = Modifier.size(44.dp),
        contentScale = ContentScale.Fit
    )
}
