/*
 * Supplies the label content for a button row: one centred, semi-bold 12sp text on a 16sp line
 * height in the primary content colour, showing the lora_manage_refresh_action string. Its styling
 * matches the primary button label, so the two buttons' labels look alike.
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
import app.foundation.style.PicchiColors

class LoraItemSecondaryButtonText(private val colors: PicchiColors) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = stringResource(R.string.lora_manage_refresh_action),
            color = this.colors.contentPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp
        )
    }
}
