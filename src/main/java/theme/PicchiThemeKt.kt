/*
 * Sets up the app's Compose theme. PicchiTheme takes the default palette from PicchiThemeLocals,
 * loads the icon font once, and passes the colors, the font and the light Material scheme to
 * PicchiThemeContent. All of this is wrapped in PicchiFixedFontScale, so text ignores the system
 * font-size setting.
 */
package theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import com.renvozo.picchi.foundation.util.AppLogger

private val darkScheme = darkColorScheme(
    primary = PicchiThemeLocals.primary,
    onPrimary = PicchiThemeLocals.onPrimary,
    background = PicchiThemeLocals.background
)

private val colorScheme = lightColorScheme(
    primary = PicchiThemeLocals.primary,
    onPrimary = PicchiThemeLocals.onPrimary,
    background = PicchiThemeLocals.background
)

@Composable
fun PicchiFixedFontScale(content: @Composable () -> Unit) {
    val currentDensity = LocalDensity.current
    // The key is only the density value, so the replacement Density is rebuilt when the screen
    // density changes but not when the user's font scale changes. With fontScale 1, 16.sp renders
    // as 16dp at any system font setting.
    val fixedFontScaleDensity = remember(currentDensity.density) {
        Density(
            density = currentDensity.density,
            fontScale = 1f,
        )
    }
    CompositionLocalProvider(
        LocalDensity provides fixedFontScaleDensity,
    ) {
        content()
    }
}

/**
 * Picchi 主题入口
 */
@Composable
fun PicchiTheme(
    content: @Composable () -> Unit
) {
    // 颜色主题
    val colors = PicchiThemeLocals.defaultColors
    // remember with no keys creates the font family once per PicchiTheme composition. If building
    // the font throws, the message is logged and the default family is used instead of crashing.
    val fontFamily = remember {
        try {
            val icFont = Font(
                resId = R.font.ic_icon_font,
            )
            FontFamily(icFont)
        } catch (e: Exception) {
            AppLogger.d("[IconFont]", e.message)
            FontFamily.Default
        }
    }

    // Placing the fixed scale outside PicchiThemeContent means every nested composable, including
    // content, reads the overridden density.
    PicchiFixedFontScale {
        PicchiThemeContent(
            colors = colors,
            fontFamily = fontFamily,
            materialColorScheme = colorScheme,
            content = content
        )
    }
}
