package com.renvozo.picchi.foundation.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.foundation.style.PicchiColors

/**
 * The app's colour tokens as the screens read them: PicchiTheme.colors.contentPrimary and so on.
 * The token values are plain placeholders (dark text on light backgrounds), as no design values
 * are in the tree; a theme provides its own palette through LocalPicchiThemeColors.
 */
val defaultPicchiColors = PicchiColors(
    contentPrimary = Color(0xFF161617),
    contentSecondary = Color(0xFF4B5054),
    contentTertiary = Color(0xFF7C828D),
    contentQuaternary = Color(0xFFAEB7C2),
    contentDisable = Color(0xFFCCD5E0),
    contentBlack = Color(0xFF000000),
    contentWhite = Color(0xFFFFFFFF),
    contentBtnWhite = Color(0xFFFFFFFF),
    contentLink = Color(0xFF4193FF),
    backgroundPrimaryWhite = Color(0xFFFFFFFF),
    backgroundPrimaryGray = Color(0xFFF2F5F9),
    backgroundSecondaryWhite = Color(0xFFFFFFFF),
    backgroundSecondaryGray = Color(0xFFE2E8F1),
    backgroundTertiary = Color(0xFFF2F5F9),
    backgroundQuaternary = Color(0xFFE2E8F1),
    backgroundQuinary = Color(0xFFCCD5E0),
    backgroundDisable = Color(0xFFE2E8F1),
    backgroundBrand = Color(0xFF161617),
    backgroundBlack = Color(0xFF000000),
    backgroundWhite = Color(0xFFFFFFFF),
    backgroundBtnBlack = Color(0xFF161617),
    backgroundBtnOpacity = Color(0x33000000),
    backgroundBubble = Color(0xFFF2F5F9),
    backgroundWarning = Color(0xFFD73B3B),
    backgroundSuccess = Color(0xFF12B981),
    backgroundSwitchDefault = Color(0xFFCCD5E0),
    backgroundSwitchSelected = Color(0xFF161617),
    borderPrimary = Color(0xFFE2E8F1),
    opacityBlack50 = Color(0x7F000000),
)

val LocalPicchiThemeColors: ProvidableCompositionLocal<PicchiColors> =
    staticCompositionLocalOf { defaultPicchiColors }

object PicchiTheme {
    val colors: PicchiColors
        @Composable
        @ReadOnlyComposable
        get() = LocalPicchiThemeColors.current
}

@Composable
@ReadOnlyComposable
fun getColors(): PicchiColors = PicchiTheme.colors
