/*
 * Gathers the composable slots for the sidebar's empty state as singleton values. There are two
 * white 14sp semibold text lambdas that read different string resources. There is also an empty
 * button slot that draws nothing, and a retry view whose retry callback does nothing.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * Each member is initialized once, on first access to the object, so every call site shares the
 * same lambda instances.
 */
object SidebarEmptyViewComposables {

    // 空数据按钮文案
    val emptyTextContent: @Composable RowScope.() -> Unit = {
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

    // 空数据按钮文案
    val emptyActionContent: @Composable RowScope.() -> Unit = {
        val textContent: String = stringResource(R.string.sidebar_empty_view_subtitle)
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

    /**
     * A no-op slot; using it where content is expected leaves that area blank.
     */
    val emptyButtonContent: @Composable () -> Unit = {}

    /**
     * The retry state on its own (EmptyViewActionLambda is its compiled form).
     */
    val emptyDescriptionContent: @Composable () -> Unit = {
        SidebarRetryView(onRetry = {})
    }
}
