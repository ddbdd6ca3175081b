/*
 * Holds two blur helpers: one picks a real blur or a tinted overlay by API level, the other adds
 * an unbounded blur to an existing chain.
 */
package com.renvozo.picchi.foundation.ext

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.unit.Dp
import app.foundation.style.shadowColor

@Composable
fun Modifier.Companion.adaptiveBlur(radius: Dp): Modifier {
    // Read here during composition so the draw lambda below uses the captured value.
    val backgroundColor = shadowColor
    // Blur is only available from API 31; older devices get a scrim over the content instead
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Rectangle edge treatment keeps the blurred pixels inside the node bounds.
        this.blur(radius, BlurredEdgeTreatment.Rectangle)
    } else {
        drawWithContent {
            drawContent()
            // Drawn after drawContent, so the rectangle covers the content.
            drawRect(
                color = backgroundColor
            )
        }
    }
}

@Composable
fun Modifier.applyBlur(radius: Dp): Modifier {
    // Unbounded lets the blur spread past the node bounds, unlike adaptiveBlur.
    return this.then(Modifier.blur(radius, BlurredEdgeTreatment.Unbounded))
}
