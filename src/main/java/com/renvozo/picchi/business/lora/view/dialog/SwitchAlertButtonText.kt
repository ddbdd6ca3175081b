/*
 * Gives the switch alert's confirm button its label as a RowScope composable lambda, styled at
 * 16sp semibold.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R

/**
 * Unlike the edit-alert labels, this one sets no maxLines or overflow, so a long translation wraps
 * onto extra lines.
 */
internal val SwitchAlertButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.lora_switch_alert_confirm),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
