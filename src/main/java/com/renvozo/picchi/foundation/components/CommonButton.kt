/*
 * Three pill-shaped composable buttons wrap Material3 Button and TextButton, with their default
 * colors taken from PicchiTheme. Each one passes its onClick through rememberDebouncedClick before
 * handing it to the Material component. Each one also fixes its height with a modifier and zeroes
 * the vertical padding, so the label must fit that height. The first two take their colors from
 * the caller. The last one, iconTextButton, fixes its size and shape and signals the disabled
 * state only through the tint it passes to IconTextButtonContent.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * The icon's TextUnit size becomes Dp through LocalDensity, so it follows the user's font scale:
 * at fontScale 1.3, 12.sp gives a 15.6.dp icon. RoundedCornerShape(999.dp) is clamped to half the
 * button's height, which makes a full pill. The icon and the text set their own tint and color, so
 * the button's content color, which is set to containerColor here, does not reach them.
 */
@Composable
fun IconTextButton(
    modifier: Modifier,
    onClick: () -> Unit,
    iconRes: Int,
    text: String,
    fontSize: TextUnit = 16.sp,
    enabled: Boolean = true,
    height: Dp = 32.dp,
    iconTint: Color = PicchiTheme.colors.contentPrimary,
    textColor: Color = PicchiTheme.colors.contentPrimary,
    iconFontSize: TextUnit = 12.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    border: BorderStroke = BorderStroke(0.2f.dp, PicchiTheme.colors.borderPrimary),
    shape: Shape = RoundedCornerShape(999.dp),
    containerColor: Color = PicchiTheme.colors.backgroundPrimaryWhite,
    disabledColor: Color = PicchiTheme.colors.backgroundDisable,
) {
    // Setting elevation to null drops the shadow, so the border alone outlines the button.
    Button(
        onClick = rememberDebouncedClick(onClick),
        modifier = modifier.height(height),
        enabled = enabled,
        shape = shape,
        colors = ButtonColors(
            containerColor = containerColor,
            contentColor = containerColor,
            disabledContainerColor = disabledColor,
            disabledContentColor = disabledColor
        ),
        elevation = null,
        border = border,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
        content = {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                tint = iconTint,
                modifier = Modifier.size(with(LocalDensity.current) { iconFontSize.toDp() })
            )
            Text(
                text = text,
                color = textColor,
                fontSize = fontSize,
                fontWeight = fontWeight
            )
        }
    )
}

/**
 * This name matches Material3's TextButton, but it takes text rather than a content lambda.
 */
@Composable
fun TextButton(
    modifier: Modifier,
    onClick: () -> Unit,
    text: String,
    enabled: Boolean = true,
    height: Dp = 32.dp,
    textColor: Color = PicchiTheme.colors.contentPrimary,
    fontSize: TextUnit = 12.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    border: BorderStroke = BorderStroke(0.2f.dp, PicchiTheme.colors.borderPrimary),
    shape: Shape = RoundedCornerShape(999.dp),
    containerColor: Color = PicchiTheme.colors.backgroundPrimaryWhite,
    disabledColor: Color = PicchiTheme.colors.backgroundDisable,
) {
    // This call resolves to Material3's TextButton, not back into this function, because only that
    // overload accepts colors, elevation, contentPadding and content.
    TextButton(
        onClick = rememberDebouncedClick(onClick),
        modifier = modifier.height(height),
        enabled = enabled,
        shape = shape,
        colors = ButtonColors(
            containerColor = containerColor,
            contentColor = containerColor,
            disabledContainerColor = disabledColor,
            disabledContentColor = disabledColor
        ),
        elevation = null,
        border = border,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
        content = {
            Text(
                text = text,
                fontSize = fontSize,
                color = textColor,
                fontWeight = fontWeight
            )
        }
    )
}

/**
 * Pill button whose icon is an icon-font glyph (a string resource id, drawn by IconFontRes) before
 * the label. Icon and label take iconTint; contentColor is the button's own content color.
 */
@Composable
fun iconTextButton(
    modifier: Modifier,
    onClick: () -> Unit,
    iconResId: Int,
    text: String,
    enabled: Boolean = true,
    fontSize: TextUnit = 14.sp,
    textFontWeight: FontWeight = FontWeight.Normal,
    containerColor: Color = PicchiTheme.colors.backgroundPrimaryWhite,
    contentColor: Color = PicchiTheme.colors.contentPrimary,
    iconTint: Color = PicchiTheme.colors.contentPrimary,
    border: BorderStroke = BorderStroke(0.5.dp, PicchiTheme.colors.borderPrimary),
) {
    // In ButtonColors' positional order, the disabled container and content colors repeat the
    // enabled ones. Disabling the button therefore changes nothing here, and the visible cue comes
    // only from the tint chosen inside the content.
    Button(
        onClick = rememberDebouncedClick(onClick),
        modifier = modifier.height(32.dp),
        enabled = enabled,
        shape = RoundedCornerShape(999.dp),
        colors = ButtonColors(containerColor, contentColor, containerColor, contentColor),
        elevation = null,
        border = border,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
    ) {
        // The tint is resolved while composing, so toggling enabled recomposes and swaps iconTint
        // for contentDisable.
        val tint = if (enabled) iconTint else PicchiTheme.colors.contentDisable
        // The same resolved tint goes in both color positions, so the disabled swap reaches the
        // icon and the label alike. The icon size stays at 16.sp whatever fontSize is.
        IconTextButtonContent(iconResId, tint, 16.sp, fontSize, text, tint, textFontWeight)
    }
}
