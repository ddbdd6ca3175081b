/*
 * Chooses the axis that fills its constraint from the ratio: below 1, for example 0.5, it fills
 * the height and derives the width, and otherwise it fills the width.
 */
package com.renvozo.picchi.foundation.ext

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Modifier.Companion.sizeAspectRatio(aspectRatio: Float) = if (aspectRatio < 1f) {
    then(fillMaxHeight().aspectRatio(aspectRatio))
} else {
    then(fillMaxWidth().aspectRatio(aspectRatio))
}
