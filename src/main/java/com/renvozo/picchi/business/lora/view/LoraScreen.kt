package com.renvozo.picchi.business.lora.view

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import agent.display.V2MaterialDisplay
import app.album.model.AlbumAsset
import com.renvozo.picchi.R
import com.renvozo.picchi.business.lora.view.settinglist.LoraSettingListView
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.style.PicchiTheme

/**
 * LoraActivity's page: the title bar and the list of the user's style models (their training
 * progress, cancel, retry, re-upload, restore, delete and feedback), with the removal
 * confirmation. [leaveForNormalGenerate] and [onFinishWithResult] hand the album routes' results
 * (lora_apply_album, lora_retention_album) back to the activity; those routes need the album page.
 */
@Composable
fun LoraScreen(
    viewModel: LoraViewModel,
    padding: PaddingValues,
    leaveForNormalGenerate: (projectId: String, imgCount: Int, datasetId: Long?) -> Unit,
    showFeedback: (taskId: String) -> Unit,
    onFinishWithResult: (photoUri: AlbumAsset.IdUriAsset, material: V2MaterialDisplay?) -> Unit,
    onStartActivity: (Intent) -> Unit,
) {
    val activity = LocalContext.current as? Activity
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PicchiTheme.colors.backgroundPrimaryWhite)
            .padding(top = padding.calculateTopPadding())
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = "‹",
                modifier = Modifier.debouncedClickableNoRipple(onClick = { activity?.finish() }),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 24.sp
            )
            Text(
                text = stringResource(R.string.base_my_lora),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        LoraSettingListView(
            items = viewModel.loraList.value,
            onCancelClick = { viewModel.cancelLoraCreation(it.taskId) },
            onRetryClick = { viewModel.retryLoraCreation(it.taskId) },
            // The edit sheet (LoraEditAlertContent) is not in the build yet.
            onEditItem = {},
            // Applying a model goes through the album (lora_apply_album), not in the build yet.
            onApplyItem = {},
            onRestoreItem = { viewModel.restoreLoraItem(it.taskId) },
            onReUpload = { viewModel.retryUploadLora(it.taskId) },
            remainingCount = viewModel.getRemainingCount(),
            freeCount = 0,
            onUnlockMore = { activity?.let { VipManager.showSubscriptionEntry(it, null) } },
            onCreationCountTipClick = {},
            onUploadClick = { viewModel.setViewType(com.renvozo.picchi.business.lora.viewmodel.LoraCreationViewType.CREATION_LIST) },
            onDetail = null,
            onRemove = { viewModel.editingLoraId.value = it.taskId },
            onRename = null,
            onLoadMore = { showFeedback(it.taskId) },
            modifier = Modifier.padding(bottom = padding.calculateBottomPadding())
        )
    }
    // Removal asks first; confirmRemoveCreatedLora deletes the model the id names.
    if (viewModel.editingLoraId.value != null) {
        AlertDialog(
            onDismissRequest = { viewModel.editingLoraId.value = null },
            text = { Text(stringResource(R.string.lora_delete_confirm)) },
            confirmButton = {
                TextButton(onClick = { viewModel.confirmRemoveCreatedLora() }) {
                    Text(stringResource(R.string.lora_delete))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.editingLoraId.value = null }) {
                    Text(stringResource(R.string.lora_cancel))
                }
            }
        )
    }
}
