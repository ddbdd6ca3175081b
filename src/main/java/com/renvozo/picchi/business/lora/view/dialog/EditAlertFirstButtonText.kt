/*
 * Gives the first edit-alert button its label as a RowScope composable lambda: the shared delete
 * string at 16sp semibold, kept to one line and ellipsized when too long.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R

/**
 * This is a top-level value, so LoraEditAlertLambdas can expose this same instance instead of
 * building a new lambda.
 */
internal val EditAlertFirstButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.common_delete),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
