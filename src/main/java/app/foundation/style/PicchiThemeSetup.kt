/*
 * PicchiTheme picks the light palette and loads the icon font once. It then wraps the UI in
 * PicchiFixedFontScale so text ignores the system font size. Last, it passes the palette, font
 * family, Material light scheme and content lambda to ThemeContent. PicchiFixedFontScale can also
 * wrap any subtree by itself.
 */
package app.foundation.style

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import com.renvozo.picchi.foundation.util.SafeLogger

private val DarkColorScheme = darkColorScheme(
    primary = brandColor,
    onPrimary = onBrandColor,
    background = surfaceColor
)

private val LightColorScheme = lightColorScheme(
    primary = brandColor,
    onPrimary = onBrandColor,
    background = surfaceColor
)

@Composable
fun PicchiFixedFontScale(
    content: @Composable () -> Unit
) {
    // 获取当前环境的 Density
    val systemDensity = LocalDensity.current

    // 使用 remember 避免无意义的重组
    // key 为 systemDensity.density，虽然这个永远不会变，但为了符合 Compose 规范
    val newDensity = remember(systemDensity.density) {
        // Density stays as it is, so dp sizes don't change, while sp sizes stop following the
        // user's font-size setting: 16.sp stays 16 even at a system scale of 1.3.
        Density(
            density = systemDensity.density,
            fontScale = 1.0f, // 强制锁死缩放比例为 1.0
        )
    }

    // Only composables inside content see the overridden density.
    CompositionLocalProvider(LocalDensity provides newDensity) {
        content()
    }
}

/**
 * 应用主题设置
 */
@Composable
fun PicchiTheme(content: @Composable () -> Unit) {
    // 白色主题，无需判断 Dark
    val theme = lightPalette

    // 使用 remember 缓存 FontFamily，防止重组重复解析字节流
    val awesomeFontFamily = remember {
        try {
            FontFamily(Font(R.font.awekicons))
        } catch (e: Exception) {
            SafeLogger.e("[IconFont]", "加载 iconfont 字体失败: ${e.message}", null)
            // If the font fails to load, the error message is logged and icon text falls back to
            // the default font, so the theme still renders.
            FontFamily.Default // 兜底
        }
    }

    PicchiFixedFontScale {
        // ThemeContent is the compiled body: it is invoked with this composer like any composable lambda.
        ThemeContent(theme, awesomeFontFamily, LightColorScheme, content as Function2<*, *, *>).invoke(currentComposer, 0)
    }
}
