/*
 * Defines fixed color tokens: a few shared base colors, a light PicchiColors palette built partly
 * from them, a composition local that supplies a palette, and a list of gradient stops.
 * Composables read tokens through LocalPicchiColors.current, and with no provider above them they
 * get lightPalette. JvmName makes these top-level values reachable from Java as static members of
 * ColorPalette.
 */
@file:JvmName("ColorPalette")

package app.foundation.style

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * brandColor also feeds lightPalette.contentPrimary and onBrandColor feeds contentWhite, so
 * editing either one changes those tokens too.
 */
val brandColor = Color(0xFF161617)
val onBrandColor = Color(0xFFFFFFFF)
val surfaceColor = Color(0xFFFFFFFF)
/**
 * Same value as backgroundSecondaryGray and backgroundSwitchDefault in lightPalette.
 */
val errorColor = Color(0xFFF2F5F9)
/**
 * dividerColor is used only as backgroundBrand.
 */
val dividerColor = Color(0xFFCE73F4)

/**
 * Tokens not taken from the base colors are separate literals, so repeated values such as
 * 0xFFFFFFFF must be edited one by one. The top byte is alpha: backgroundBtnOpacity's 0x33 is 51
 * of 255, which is 20% opacity, and opacityBlack50's 0x7F is 127 of 255, about 50%.
 */
val lightPalette = PicchiColors(
    contentPrimary = brandColor,
    contentSecondary = Color(0xFF3F4753),
    contentTertiary = Color(0xFF4B5054),
    contentQuaternary = Color(0xFF7C828D),
    contentDisable = Color(0xFFAEB7C2),
    contentBlack = Color(0xFF000000),
    contentWhite = onBrandColor,
    contentBtnWhite = Color(0xFFFFFFFF),
    contentLink = Color(0xFF4193FF),
    backgroundPrimaryWhite = surfaceColor,
    backgroundPrimaryGray = errorColor,
    backgroundSecondaryWhite = Color(0xFFFFFFFF),
    backgroundSecondaryGray = Color(0xFFF2F5F9),
    backgroundTertiary = Color(0xFFE2E8F1),
    backgroundQuaternary = Color(0xFFCCD5E0),
    backgroundQuinary = Color(0xFFAEB7C2),
    backgroundDisable = Color(0xFFCCD5E0),
    backgroundBrand = dividerColor,
    backgroundBlack = Color(0xFF000000),
    backgroundWhite = Color(0xFFFFFFFF),
    backgroundBtnBlack = Color(0xFF000000),
    backgroundBtnOpacity = Color(0x33000000),
    backgroundBubble = Color(0xB2FFFFFF),
    backgroundWarning = Color(0xFFD73B3B),
    backgroundSuccess = Color(0xFF12B981),
    backgroundSwitchDefault = Color(0xFFF2F5F9),
    backgroundSwitchSelected = Color(0xFFFFFFFF),
    borderPrimary = Color(0x11000000),
    opacityBlack50 = Color(0x7F000000),
)

// 另一套配色，当前未被引用
private val darkPalette = PicchiColors(
    contentPrimary = Color(0xFFF2F5F9),
    contentSecondary = Color(0xFFCCD5E0),
    contentTertiary = Color(0xFFAEB7C2),
    contentQuaternary = Color(0xFF7C828D),
    contentDisable = Color(0xFF4B5054),
    contentBlack = Color(0xFF000000),
    contentWhite = onBrandColor,
    contentBtnWhite = Color(0xFF000000),
    contentLink = Color(0xFF4193FF),
    backgroundPrimaryWhite = Color(0xFF000000),
    backgroundPrimaryGray = Color(0xFF000000),
    backgroundSecondaryWhite = Color(0xFF161617),
    backgroundSecondaryGray = Color(0xFF161617),
    backgroundTertiary = Color(0xFF262626),
    backgroundQuaternary = Color(0xFF3F4753),
    backgroundQuinary = Color(0xFF4B5054),
    backgroundDisable = Color(0xFF3F4753),
    backgroundBrand = dividerColor,
    backgroundBlack = Color(0xFF000000),
    backgroundWhite = Color(0xFFFFFFFF),
    backgroundBtnBlack = Color(0xFFFFFFFF),
    backgroundBtnOpacity = Color(0x33000000),
    backgroundBubble = Color(0xCC000000),
    backgroundWarning = Color(0xFFD73B3B),
    backgroundSuccess = Color(0xFF12B981),
    backgroundSwitchDefault = Color(0xFF262626),
    backgroundSwitchSelected = Color(0x19FFFFFF),
    borderPrimary = Color(0x19FFFFFF),
    opacityBlack50 = Color(0x7F000000),
)

/**
 * Because this is a staticCompositionLocalOf, providing a new palette recomposes the whole
 * provided subtree, not only the composables that read it.
 */
@JvmField
val LocalPicchiColors: ProvidableCompositionLocal<PicchiColors> = staticCompositionLocalOf { lightPalette }

/**
 * The first and last stops have zero alpha, so a gradient built from this list fades in from
 * transparent and out to transparent.
 */
val gradientColors: List<Color> = listOf(
    Color(0x0083F7FF),
    Color(0xFF83F7FF),
    Color(0xFFFFB082),
    Color(0xFFE3A0FF),
    Color(0x00FFA621),
)
