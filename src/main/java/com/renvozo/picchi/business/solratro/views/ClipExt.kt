package com.renvozo.picchi.business.solratro.views

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp

/**
 * Clips the content to a rounded rectangle, all four corners with the given radius.
 */
fun Modifier.clipRounded(radius: Dp): Modifier = clip(RoundedCornerShape(radius))
