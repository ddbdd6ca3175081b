/*
 * Supplies a Row-scoped label showing the localized active-notification string in 16 sp semibold
 * text.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R

/**
 * The RowScope receiver lets it be passed directly as content to Row-based slots such as Material
 * buttons.
 */
internal val NotificationButtonTextContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.common_notification_active),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp
    )
}
