/*
 * Draws the sidebar's two fallback screens, one for no history and one for a failed load. Both
 * stack an icon, a message and a full-width pill button in a padded column, centred between two
 * weighted spacers. They differ only in icon, text, test tag, callback and button content.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.solratro.savepreference.VerticalSpacer
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.getColors

/**
 * Shown when there is no history, and each tap on the button calls onCreateProject.
 */
@Composable
fun SidebarEmptyView(
    modifier: Modifier = Modifier,
    onCreateProject: () -> Unit,
) {
    val colors = getColors()
    // The caller's modifier comes first, so its settings apply before the full-size fill and the
    // 20dp side padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the closing one share the leftover height at weight 1f each, so the
        // icon, text and button stay vertically centred as one block.
        Spacer(modifier = Modifier.weight(1f))
        IconFontRes(
            resId = R.string.uxkit_agent_font_bgerror,
            fontSize = 64.sp,
            color = colors.contentQuaternary,
        )
        VerticalSpacer(height = 20.dp)
        Text(
            text = stringResource(R.string.ai_chat_no_history),
            color = colors.contentQuaternary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        VerticalSpacer(height = 32.dp)
        // A 20dp corner radius on a 40dp-high button makes both ends fully round.
        Button(
            onClick = onCreateProject,
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .testTag("sidebar_create_project"),
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.backgroundBtnBlack,
            ),
        ) {
            // Button gives its content a RowScope receiver, which is passed on as it is.
            SidebarEmptyViewComposables.emptyTextContent(this)
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Shown when loading failed, with the same layout as SidebarEmptyView and onRetry as the button
 * action.
 */
@Composable
fun SidebarRetryView(
    modifier: Modifier = Modifier,
    onRetry: () -> Unit,
) {
    val colors = getColors()
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The same equal-weight spacing as in the empty view keeps this block centred.
        Spacer(modifier = Modifier.weight(1f))
        IconFontRes(
            resId = R.string.uxkit_agent_font_anerror,
            fontSize = 64.sp,
            color = colors.contentQuaternary,
        )
        VerticalSpacer(height = 20.dp)
        Text(
            text = stringResource(R.string.ai_chat_load_failed),
            color = colors.contentQuaternary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        VerticalSpacer(height = 32.dp)
        Button(
            onClick = onRetry,
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .testTag("sidebar_retry_projects"),
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.backgroundBtnBlack,
            ),
        ) {
            // Receives the button's RowScope, as the empty view's content does.
            SidebarEmptyViewComposables.emptyActionContent(this)
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}
