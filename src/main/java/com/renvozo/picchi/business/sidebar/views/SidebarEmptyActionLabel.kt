/*
 * Provides a top-level label for a sidebar action in the empty state, drawn as text inside a row.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Shows the create string in the theme's white at 14sp semibold; as a RowScope extension, it fits
 * a Row-based button's content slot.
 */
val sidebarEmptyActionLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.picchi_common_create),
        color = PicchiTheme.colors.contentWhite,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    )
}
