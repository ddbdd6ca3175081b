/*
 * Draws a single icon-font glyph as one line of centered text. IconFontRes resolves a string
 * resource into the glyph text and passes everything to IconFontById, which draws it centered
 * inside a Box. The font comes from LocalIconFontFamily unless one is passed in, and without a
 * provider that is FontFamily.Default.
 */
@file:JvmName("IconFont")

package app.foundation.style

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

@JvmField
val LocalIconFontFamily: ProvidableCompositionLocal<FontFamily> = staticCompositionLocalOf {
    FontFamily.Default
}

/**
 * alpha replaces the color's own alpha rather than scaling it: a color at 0.4 alpha with alpha =
 * 0.5f draws at 0.5, while NaN leaves color untouched.
 */
@Composable
fun IconFontById(
    id: String,
    modifier: Modifier = Modifier,
    color: Color,
    // 非NaN时生效
    alpha: Float = Float.NaN,
    fontSize: TextUnit,
    style: TextStyle = TextStyle(),
    fontFamily: FontFamily = LocalIconFontFamily.current,
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // Any lineHeightStyle in the caller's style is overridden by the merge below.
        Text(
            text = id,
            color = if (alpha.isNaN()) color else color.copy(alpha),
            fontSize = fontSize,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
            maxLines = 1,
            minLines = 1,
            style = style.merge(
                // 行高内居中，且不裁剪
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.None
                )
            )
        )
    }
}

/**
 * There is no style parameter here, so the text always gets IconFontById's default TextStyle().
 */
@Composable
fun IconFontRes(
    @StringRes resId: Int,
    modifier: Modifier = Modifier,
    color: Color,
    // 非NaN时生效
    alpha: Float = Float.NaN,
    fontSize: TextUnit,
    fontFamily: FontFamily = LocalIconFontFamily.current,
) {
    IconFontById(
        id = stringResource(id = resId),
        modifier = modifier,
        color = color,
        alpha = alpha,
        fontSize = fontSize,
        fontFamily = fontFamily,
    )
}
