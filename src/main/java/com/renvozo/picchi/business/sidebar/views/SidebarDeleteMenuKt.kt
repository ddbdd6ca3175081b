/*
 * Shows a one-item dropdown that deletes a project. The caller controls whether it is open through
 * expanded. Test tags include projectId, so UI tests can tell apart the menu and item of each
 * project.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

@Composable
/**
 * Renders the delete dropdown menu for a project.
 * Receives [onDelete] to perform deletion and [onDismissRequest] to close the menu.
 */
fun SidebarDeleteMenu(
    expanded: Boolean,
    projectId: String,
    onDismissRequest: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The menu opens 4.dp below its anchor with 24.dp rounded corners. The caller's modifier is
    // kept and only gains the per-project test tag.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier.testTag("sidebar_project_menu_$projectId"),
        offset = DpOffset(x = 0.dp, y = 4.dp),
        shape = RoundedCornerShape(24.dp),
        containerColor = PicchiTheme.colors.backgroundPrimaryWhite,
    ) {
        // A click calls onDelete first and then onDismissRequest, so the close request follows the
        // delete. The caller must set expanded to false in onDismissRequest, or the menu stays
        // open.
        DropdownMenuItem(
            text = { Text(text = stringResource(R.string.delete)) },
            onClick = {
                onDelete()
                onDismissRequest()
            },
            modifier =
                Modifier
                    .width(200.dp)
                    .testTag("sidebar_project_delete_$projectId"),
            leadingIcon = {
                IconFontRes(
                    resId = R.string.ic_delete,
                    modifier = Modifier.size(24.dp),
                    color = PicchiTheme.colors.backgroundWarning,
                    fontSize = 24.sp,
                )
            },
        )
    }
}
