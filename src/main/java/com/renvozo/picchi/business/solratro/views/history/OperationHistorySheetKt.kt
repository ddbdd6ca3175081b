/*
 * Hosts the operation history in a bottom sheet that is visible exactly while sheetData is
 * non-null. Inside, a box stacks a cropped background drawable under OperationHistoryView. That
 * view gets the project id, conversation id and initially selected message id from sheetData, and
 * it receives the save, dismiss and screen-capture-protection callbacks unchanged.
 */
package com.renvozo.picchi.business.solratro.views.history

import agent.display.PopupState
import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.PicchiBottomSheet

@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun OperationHistorySheet(
    sheetData: PopupState.ShowHistory?,
    innerPadding: PaddingValues,
    onSaveImage: (String, String, String, agent.display.MediaItem, List<String>, String) -> Unit,
    onScreenCaptureProtectionChanged: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // This is an Int in dp taken from the current configuration, so it follows rotation and
    // resize. A value of 800 caps the box at 700.dp.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    PicchiBottomSheet(
        visible = sheetData != null,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("agent_editor_history_sheet"),
        testTag = "agent_editor_history_scrim"
    ) {
        // The box wraps its content height but never grows past 100.dp below the screen height.
        // The bottom inset from innerPadding is added as padding so content stays above it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = (screenHeightDp - 100).dp)
                .wrapContentHeight()
                .padding(bottom = innerPadding.calculateBottomPadding()),
            contentAlignment = Alignment.TopStart
        ) {
            // It is drawn before the history view, so it sits underneath it. Crop scaling fills
            // the box without distortion and may cut off edges.
            Image(
                painter = painterResource(
                    id = R.drawable.manual_bg
                ),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // When sheetData is null, the view gets empty project and conversation ids and a null
            // initial message id instead of failing.
            OperationHistoryView(
                projectId = sheetData?.projectId.orEmpty(),
                conversationId = sheetData?.conversationId.orEmpty(),
                initialMessageId = sheetData?.initiallySelectedMessageId,
                onSaveImage = onSaveImage,
                onDismiss = onDismiss,
                onScreenCaptureProtectionChanged = onScreenCaptureProtectionChanged,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
