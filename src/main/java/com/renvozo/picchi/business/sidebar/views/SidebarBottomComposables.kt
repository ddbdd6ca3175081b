/*
 * Holds two composable slot values for the sidebar's bottom area: a button label, and a
 * padding-taking content lambda that draws nothing.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

object SidebarBottomComposables {

    /**
     * As a RowScope extension, it can fill a Row-based button's content slot; it shows the apply
     * string in white at 14sp semibold.
     */
    val bottomButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.picchi_common_apply),
            color = PicchiTheme.colors.contentWhite,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * Receives the padding but ignores it, so the slot adds no UI.
     */
    val bottomDefaultLambda = @Composable { _: PaddingValues ->
        // empty content
    }

}
