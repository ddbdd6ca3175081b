/*
 * Draws a centered 12.sp SemiBold delete label in the primary content color. Apart from the
 * string, it matches the cancel and edit labels.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import theme.PicchiColors

@Composable
internal fun RowScope.SemiBoldButtonLabel(colors: PicchiColors) {
    // The 16.sp line height leaves a few points of space above and below the 12.sp text.
    Text(
        text = stringResource(R.string.common_delete),
        color = colors.contentPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
    )
}
