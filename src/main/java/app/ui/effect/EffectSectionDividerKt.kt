/*
 * Draws a thin vertical divider line with rounded ends, centered in a fixed-size slot between
 * effect sections.
 */
package app.ui.effect

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
public fun EffectSectionDivider() {
    // The padding leaves 116 - 16 - 43 = 57dp of height for the content, and the content is
    // centered inside it.
    Box(
        Modifier
            .width(24.dp)
            .height(116.dp)
            .padding(top = 16.dp, bottom = 43.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 53dp line sits in the 57dp space with 2dp above and below it, and is filled with a
        // fixed ARGB color.
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(53.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(Color(4291614176L)),
        )
    }
}
