/*
 * Composable content for an AnimatedVisibilityScope, written as an object: it draws the given text
 * full width in small quaternary-coloured type and does not use the scope itself.
 */
package setting.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.LocalPicchiColors

class WatermarkDisclaimerContent(
    private val modifier: Modifier,
    private val text: String
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Padding comes after the caller's modifier, so it sits inside any sizing the caller set:
        // 16dp on the sides and bottom, none on top, with 12sp text on an 18sp line height.
        Text(
            text = text,
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
            color = LocalPicchiColors.current.contentQuaternary,
            fontSize = 12.sp,
            lineHeight = 18.sp,
            fontWeight = FontWeight.Normal
        )
    }
}
