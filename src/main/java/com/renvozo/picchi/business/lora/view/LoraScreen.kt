package com.renvozo.picchi.business.lora.view

import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import android.content.Intent
import android.provider.Settings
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
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.activity.compose.BackHandler
import androidx.navigation.compose.rememberNavController
import app.album.mode.AlbumMode
import app.album.mode.AlbumPageParams
import com.renvozo.picchi.business.album.view.AlbumPage
import app.lora.ui.LoraCreationListView
import com.renvozo.picchi.business.lora.view.dialog.LoraCreationCountDialog
import com.renvozo.picchi.business.lora.view.dialog.LoraEditAlertHost
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.lora.view.dialog.LoraTrainBackRetentionDialog
import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem
import com.renvozo.picchi.business.lora.viewmodel.LoraCreationViewType
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.FragmentActivity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import agent.display.V2MaterialDisplay
import app.album.model.AlbumAsset
import app.lora.ui.UploadClickAction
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
    val context = LocalContext.current
    val activity = context as? FragmentActivity
    val navController = rememberNavController()
    val creating = viewModel.viewType.value == LoraCreationViewType.CREATION_LIST
    val showCountTip = remember { mutableStateOf(false) }
    // Back steps from the creation list to the list, or leaves the page; leaving after a model was
    // submitted offers a retention material first (LoraViewModel.retentionPopup).
    val retentionPopup = remember { mutableStateOf<StyleDnaCreationRetentionPopupItem?>(null) }
    val onBack = LoraBackHandler(viewModel, "", navController) {
        retentionPopup.value = viewModel.retentionPopup()
        if (retentionPopup.value == null) activity?.finish()
    }
    BackHandler(enabled = creating || viewModel.creationVisible.value, onBack = onBack)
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
                modifier = Modifier.debouncedClickableNoRipple(onClick = onBack),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 24.sp
            )
            Text(
                text = stringResource(R.string.base_my_lora),
                color = PicchiTheme.colors.contentPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The tutorial link opens the app's intro web page in the app language.
            Text(
                text = stringResource(R.string.lora_tutorial),
                modifier = Modifier.weight(1f).testTag("lora_tutorial")
                    .debouncedClickableNoRipple { LoraIntroLinkAction(context, 0).invoke() },
                color = PicchiTheme.colors.contentLink,
                fontSize = 12.sp,
                textAlign = TextAlign.End
            )
        }
        // A user the trial strategy matches can claim the free trial once.
        val trial = viewModel.trialState.value
        if (trial != null && trial.matched && !trial.claimed) {
            TextButton(
                onClick = {
                    LoraActionCallback(viewModel, 0).invoke()
                    viewModel.claimTrialReward()
                },
                enabled = !viewModel.claimLoading.value,
                modifier = Modifier.padding(horizontal = 8.dp)
            ) { Text(stringResource(R.string.lora_claim_free_trial)) }
        }
        if (creating) {
            // The chosen photo pairs of a new or retried model.
            LoraCreationListView(
                viewModel = viewModel,
                unlockMore = { activity?.let { VipManager.showSubscriptionEntry(it, null) } },
                onCreationCountTipClick = { showCountTip.value = true },
                modifier = Modifier.padding(bottom = padding.calculateBottomPadding())
            )
        } else LoraSettingListView(
            items = viewModel.loraList.value,
            onCancelClick = { viewModel.cancelLoraCreation(it.taskId) },
            onRetryClick = { viewModel.retryLoraCreation(it.taskId) },
            // A tap opens the model's edit sheet (name, colour, default).
            onEditItem = { viewModel.editingLora.value = it },
            // Using a trained model: the album (lora_apply_album) over the page, see below.
            onApplyItem = { viewModel.pendingLoraId.value = it.taskId },
            onRestoreItem = { viewModel.restoreLoraItem(it.taskId) },
            onReUpload = { viewModel.retryUploadLora(it.taskId) },
            remainingCount = viewModel.getRemainingCount(),
            freeCount = 0,
            onUnlockMore = { activity?.let { VipManager.showSubscriptionEntry(it, null) } },
            onCreationCountTipClick = { showCountTip.value = true },
            // Logged in: the upload guide for the first pair (the pair picker is the album's
            // lora_album route); otherwise the login page.
            onUploadClick = remember(viewModel, context) { UploadClickAction(viewModel, context) },
            onDetail = null,
            onRemove = { viewModel.editingLoraId.value = it.taskId },
            onRename = null,
            onLoadMore = { showFeedback(it.taskId) },
            modifier = Modifier.padding(bottom = padding.calculateBottomPadding())
        )
    }
    // The pair picker: the album in LoRA mode over the page while the upload popup is open; it
    // hands the pairs back (onGroupsSelected) or creates the model (reset) through the view model;
    // each opening starts from the pairs it is given (a view model of its own).
    if (viewModel.uploadPopupVisible.value) AlbumOwnStore {
        val index = viewModel.selectedIndex.value
        AlbumPage(AlbumPageParams(AlbumMode.LoraAlbumMode(retryTaskId = viewModel.retryTaskId.value, selectedGroups = viewModel.selectedGroups.value,
            loraIndex = "${index.groupIndex},${index.itemIndex}"), portraitOnly = true,
            enterFrom = viewModel.fromType.getAlbumEnterFrom(), loraDetector = viewModel.loraDetector), viewModel, padding)
    }
    // Using a model: the photos picked become a project that the main screen opens with the model
    // (leaveForNormalGenerate, result 102); the album's view model lives while it is open.
    if (viewModel.pendingLoraId.value != null) AlbumOwnStore {
        val delegate = remember { ApplyDelegate(context, viewModel, leaveForNormalGenerate) }
        AlbumPage(AlbumPageParams(AlbumMode.MultipleAlbumMode(ConfigConvertHelper.getAlbumQuota().image.premiumMember), false,
            enterFrom = viewModel.fromType.getAlbumEnterFrom()), delegate, padding)
    }
    // The retention popup: its button opens the album for the material offered (lora_retention_album);
    // the photo picked becomes a project that the main screen opens with it (onFinishWithResult, 101).
    retentionPopup.value?.let { popup ->
        LoraTrainBackRetentionDialog(popup,
            onButtonTap = remember(popup) { LoraLeavePopupHandler(viewModel, { viewModel.retentionMaterial.value = V2MaterialDisplay.fromPopupItem(popup) }, retentionPopup) },
            onClose = { retentionPopup.value = null; viewModel.setCreationVisible(false); activity?.finish() })
    }
    viewModel.retentionMaterial.value?.let { material -> AlbumOwnStore {
        val delegate = remember { RetentionDelegate(context, viewModel, onFinishWithResult) }
        AlbumPage(AlbumPageParams(AlbumMode.MultipleAlbumMode(ConfigConvertHelper.getAlbumQuota().image.premiumMember), false,
            enterFrom = AlbumEnterFrom.LORA_RETENTION, visualRequirements = material.visualRequirementGroups), delegate, padding)
    } }
    if (showCountTip.value) {
        val limits = AlbumMode.LoraAlbumMode()
        LoraCreationCountDialog(limits.minGroupCount, limits.maxGroupCount, 3) { showCountTip.value = false }
    }
    // The answer to the user's appeal, shown once per task (see LoraViewModel's init).
    viewModel.appealReply.value?.let { reply ->
        AlertDialog(
            onDismissRequest = { viewModel.dismissAppealReply() },
            title = { Text(stringResource(R.string.lora_appeal_reply_title)) },
            text = { Text(reply.reply) },
            confirmButton = {
                TextButton(onClick = { viewModel.dismissAppealReply() }) { Text(stringResource(R.string.lora_ok)) }
            }
        )
    }
    // Asked once while notifications are off, so the user hears when training ends.
    if (viewModel.showNotificationPrompt.value) {
        val packageName = LocalContext.current.packageName
        AlertDialog(
            onDismissRequest = { viewModel.markPushNotificationSelected() },
            text = { Text(stringResource(R.string.lora_notification_prompt)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.markPushNotificationSelected()
                    onStartActivity(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    )
                }) { Text(stringResource(R.string.lora_notification_turn_on)) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.markPushNotificationSelected() }) { Text(stringResource(R.string.lora_cancel)) }
            }
        )
    }
    LoraEditAlertHost(viewModel)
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

/** Gives the album its own view-model store (with the activity's defaults), cleared when it closes. */
@Composable
private fun AlbumOwnStore(content: @Composable () -> Unit) {
    val parent = LocalViewModelStoreOwner.current as HasDefaultViewModelProviderFactory
    val owner = remember { object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory by parent { override val viewModelStore = ViewModelStore() } }
    DisposableEffect(owner) { onDispose { owner.viewModelStore.clear() } }
    CompositionLocalProvider(LocalViewModelStoreOwner provides owner, content = content)
}
