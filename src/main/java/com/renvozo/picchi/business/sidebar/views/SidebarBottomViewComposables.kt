/*
 * Holds shared composable content for the sidebar's bottom button. Both values are created once
 * with the singleton and reused by every caller: a fixed text label, and a prebuilt
 * SidebarBottomViewPreviewLambda instance.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

object SidebarBottomViewComposables {

    // 底部按钮内容
    val bottomButtonLabel: @Composable RowScope.() -> Unit = {
        val textContent: String = stringResource(R.string.project_sidebar_delete_button_text)
        val fontSize = 14.sp
        val fontWeight = FontWeight.SemiBold
        val color = PicchiTheme.colors.contentWhite

        androidx.compose.material3.Text(
            text = textContent,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight
        )
    }

    val bottomViewContent = SidebarBottomViewPreviewLambda()
}
