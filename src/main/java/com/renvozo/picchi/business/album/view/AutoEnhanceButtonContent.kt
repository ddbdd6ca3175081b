/*
 * Lays out the button's inner row: a fixed 16sp icon glyph, a 4dp gap and a one-line label. The
 * label shrinks in steps from 14sp toward 6sp when the row is too narrow. Both icon and label use
 * the caller's colour, and the row is centred horizontally and vertically.
 */
package com.renvozo.picchi.business.album.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import app.foundation.style.IconFontRes

@Composable
fun AutoEnhanceButtonContent(textColor: Color) {
    // fillMaxWidth with Arrangement.Center keeps the icon and label centred in whatever width the
    // parent gives, inside 12dp padding on each side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 固定图标字体大小
        IconFontRes(
            resId = R.string.icon_enhance_outline_album,
            color = textColor,
            fontSize = 16.sp
        )
        // weight(1f, fill = false) gives the label only the width left after the icon and this
        // spacer, without stretching it, so autoSize has a bounded width to fit. For example, if
        // 60dp remain, the text steps down from 14sp until it fits on one line, stopping at 6sp.
        Spacer(modifier = Modifier.width(4.dp))
        // 使用 weight + autoSize 让文字自动缩放，避免换行。
        BasicText(
            text = stringResource(id = R.string.album_bottom_auto_enhance),
            style = TextStyle(color = textColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
            modifier = Modifier.weight(1f, fill = false),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = 6.sp,
                maxFontSize = 14.sp
            )
        )
    }
}
