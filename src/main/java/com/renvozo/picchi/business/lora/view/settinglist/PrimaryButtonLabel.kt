/*
 * Draws a centered 12.sp SemiBold label with the customize-model edit title. The RowScope receiver
 * means it can only be called inside a Row scope.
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
internal fun RowScope.PrimaryButtonLabel(colors: PicchiColors) {
    // A 16.sp line height over 12.sp text keeps this label the same height as the cancel and
    // delete labels.
    Text(
        text = stringResource(R.string.customize_model_modal_edit_title),
        color = colors.contentPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
    )
}
