package app.foundation.style

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * ARGB hex with alpha first. These four are fully opaque.
 */
val brandColor = Color(0xFF161617)
val onBrandColor = Color(0xFFFFFFFF)
val surfaceColor = Color(0xFFFFFFFF)
/**
 * Same value as errorFillColor in lightPalette and warningColor.
 */
val errorColor = Color(0xFFF2F5F9)
val dividerColor = Color(0xFFCE73F4)

/**
 * Built from the top-level constants, so changing brandColor, onBrandColor, surfaceColor,
 * errorColor or dividerColor changes this palette too.
 */
val lightPalette = PicchiColors(
    brandColor = brandColor,
    brandGradientEndColor = Color(0xFF3F4753),
    brandGradientBeginColor = Color(0xFF4B5054),
    brandVariantEndColor = Color(0xFF7C828D),
    brandVariantBeginColor = Color(0xFFAEB7C2),
    gradientBegin = Color(0xFF000000),
    onBrandColor = onBrandColor,
    textColor = Color(0xFFFFFFFF),
    brandVariantColor = Color(0xFF4193FF),
    surfaceColor = surfaceColor,
    errorColor = errorColor,
    onErrorColor = Color(0xFFFFFFFF),
    errorFillColor = Color(0xFFF2F5F9),
    errorFillVariantColor = Color(0xFFE2E8F1),
    errorVariantColor = Color(0xFFCCD5E0),
    brandFillVariantColor = Color(0xFFAEB7C2),
    brandVariantVariantColor = Color(0xFFCCD5E0),
    dividerColor = dividerColor,
    gradientEnd = Color(0xFF000000),
    onGradientColor = Color(0xFFFFFFFF),
    onSurfaceColor = Color(0xFF000000),
    scrimColor = Color(0x33000000),
    highlightColor = Color(0xB2FFFFFF),
    highlightStrongColor = Color(0xFFD73B3B),
    brandBackgroundColor = Color(0xFF12B981),
    warningColor = Color(0xFFF2F5F9),
    onWarningColor = Color(0xFFFFFFFF),
    surfaceSubtleColor = Color(0x11000000),
    surfaceStrongColor = Color(0x7F000000),
)

// 另一套配色，当前未被引用
private val darkPalette = PicchiColors(
    brandColor = Color(0xFFF2F5F9),
    brandGradientEndColor = Color(0xFFCCD5E0),
    brandGradientBeginColor = Color(0xFFAEB7C2),
    brandVariantEndColor = Color(0xFF7C828D),
    brandVariantBeginColor = Color(0xFF4B5054),
    gradientBegin = Color(0xFF000000),
    onBrandColor = onBrandColor,
    textColor = Color(0xFF000000),
    brandVariantColor = Color(0xFF4193FF),
    surfaceColor = Color(0xFF000000),
    errorColor = Color(0xFF000000),
    onErrorColor = Color(0xFF161617),
    errorFillColor = Color(0xFF161617),
    errorFillVariantColor = Color(0xFF262626),
    errorVariantColor = Color(0xFF3F4753),
    brandFillVariantColor = Color(0xFF4B5054),
    brandVariantVariantColor = Color(0xFF3F4753),
    dividerColor = dividerColor,
    gradientEnd = Color(0xFF000000),
    onGradientColor = Color(0xFFFFFFFF),
    onSurfaceColor = Color(0xFFFFFFFF),
    scrimColor = Color(0x33000000),
    highlightColor = Color(0xCC000000),
    highlightStrongColor = Color(0xFFD73B3B),
    brandBackgroundColor = Color(0xFF12B981),
    warningColor = Color(0xFF262626),
    onWarningColor = Color(0x19FFFFFF),
    surfaceSubtleColor = Color(0x19FFFFFF),
    surfaceStrongColor = Color(0x7F000000),
)

/**
 * lightPalette applies wherever no palette is provided. Because the local is static, providing a
 * different value recomposes the whole subtree, not only readers.
 */
val LocalPicchiColors: ProvidableCompositionLocal<PicchiColors> = staticCompositionLocalOf { lightPalette }

/**
 * The first and last stops have alpha 0x00, so the gradient fades to transparent at both ends.
 */
val gradientColors: List<Color> = listOf(
    Color(0x0083F7FF),
    Color(0xFF83F7FF),
    Color(0xFFFFB082),
    Color(0xFFE3A0FF),
    Color(0x00FFA621),
)
