/*
 * Defines an immutable palette of Compose colors grouped into content, background, border and
 * black-opacity roles, so that one value carries every themed color together. getColors reads the
 * current palette from PicchiThemeLocals.colors.
 */
package theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class PicchiColors(
    // content
    val contentPrimary: Color,
    val contentSecondary: Color,
    val contentTertiary: Color,
    val contentQuaternary: Color,
    val contentDisable: Color,
    val contentBlack: Color,
    val contentWhite: Color,
    val contentBtnWhite: Color,
    val contentLink: Color,

    // background
    val backgroundPrimaryWhite: Color,
    val backgroundPrimaryGray: Color,
    val backgroundSecondaryWhite: Color,
    val backgroundSecondaryGray: Color,
    val backgroundTertiary: Color,
    val backgroundQuaternary: Color,
    val backgroundQuinary: Color,
    val backgroundDisable: Color,
    val backgroundBrand: Color,
    val backgroundBlack: Color,
    val backgroundWhite: Color,
    val backgroundBtnBlack: Color,
    val backgroundBtnOpacity: Color,
    val backgroundBubble: Color,
    val backgroundWarning: Color,
    val backgroundSuccess: Color,
    val backgroundSwitchDefault: Color,
    val backgroundSwitchSelected: Color,

    //border
    val borderPrimary: Color,
    //black opacity
    val opacityBlack50: Color
)
