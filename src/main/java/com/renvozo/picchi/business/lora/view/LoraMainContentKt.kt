/*
 * Builds the Lora creation screen: a fixed-height video header with, depending on
 * `viewModel.viewType`, either a rounded setting-list sheet overlapping it or a creation-list
 * view, plus dialogs stacked on top that follow view-model state and three remembered local flags.
 * Create, retrain, copy and new actions pass through `checkCanCreateLora`, which checks login and
 * a pending-Lora limit before running the action. System back and the header back button both go
 * through `showLeavePopup`. That function either stores a random eligible leave-popup material,
 * which `LoraLeavePopup` then renders, or closes the screen. `shouldShowBackRetentionPopup` lets a
 * debug flag outside release builds force the retention path.
 */
package com.renvozo.picchi.business.lora.view

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.lora.view.dialog.LoraItemDialog
import com.renvozo.picchi.business.lora.view.dialog.LoraLeavePopup
import com.renvozo.picchi.business.lora.view.dialog.LoraTaskDialog
import com.renvozo.picchi.business.lora.view.dialog.LoraTrialCountDialog
import com.renvozo.picchi.business.lora.view.settinglist.LoraSettingList
import com.renvozo.picchi.business.lora.viewmodel.LoraCreationViewType
import com.renvozo.picchi.business.lora.viewmodel.LoraFromType
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.lora.LoraItem
import com.renvozo.picchi.business.main.lora.LoraTrainStatus
import com.renvozo.picchi.business.main.popup.LeavePopupMaterial
import com.renvozo.picchi.business.subscription.SubscriptionManager
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.PicchiAlertDialog
import com.renvozo.picchi.foundation.components.PicchiPopup
import com.renvozo.picchi.foundation.components.RawVideoView
import com.renvozo.picchi.foundation.ext.throttleClick
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.AppEnv
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.style.PicchiIcon
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.util.Analytics
import com.renvozo.picchi.foundation.util.VipUtil
import kvstore.KvStore
import loracreation.LoraCreationToolbar
import loracreationlist.LoraCreationList
import loraprogress.LoraUploadProgressDialog

/**
 * Returns true only outside release builds when the boolean
 * "force_show_lora_train_back_retention_popup_every_time" in the "debug_runtime_flags" KvStore
 * table is set; a missing key reads as false. The back-handler condition and `showLeavePopup` both
 * OR it with `needRetentionPopup`, so they agree on when retention applies.
 */
fun shouldShowBackRetentionPopup(): Boolean {
    val key = "force_show_lora_train_back_retention_popup_every_time"
    // The release check comes first, so release builds never open the KvStore table.
    if (AppEnv.isRelease()) return false
    val prefs =
        KvStore
            .table("debug_runtime_flags")
    return prefs.getBoolean(key, false)
}

/**
 * Runs `onPass` only when the user is logged in and the pending limit is not hit. Every early
 * return leaves the action undone; nothing here resumes it after login or purchase.
 */
fun checkCanCreateLora(
    model: LoraViewModel,
    context: Context,
    showLimitPopup: MutableState<Boolean>,
    onPass: () -> Unit
) {
    // When not logged in, this starts login and returns, so the caller's action must be triggered
    // again afterwards.
    if (!AccountManager.isLogin()) {
        AccountManager.login(
            context,
            if (model.fromType ==
                LoraFromType.SETTING
            ) {
                AppLoginTrigger.SETTING_PAGE_LORA
            } else {
                AppLoginTrigger.HOME_PAGE_LORA
            }
        )
        return
    }
    // Non-VIP users are limited to three pending Loras
    val pendingCount =
        Picchi.app.loraManager().loraStore.items.value.count { item ->
            val status = item.status
            // A Lora counts as pending while it is Waiting, Training, Uploading or Processing, or
            // when it is Success but not yet applied. Applied Success items and any other status
            // are not counted. Example: two Training plus one unapplied Success gives 3.
            status is LoraTrainStatus.Waiting ||
                status is LoraTrainStatus.Training ||
                status is LoraTrainStatus.Uploading ||
                status is LoraTrainStatus.Processing ||
                (item.status is LoraTrainStatus.Success && !item.isApplied)
        }
    // The limit is reached at 3, so with two pending items a third create passes, and with three a
    // fourth is blocked. VIP users skip the popup and always reach `onPass` once logged in.
    if (pendingCount >= 3) {
        if (!SubscriptionManager.isVip()) {
            // Setting the flag only requests the popup; `LoraMainContent` renders it as a
            // `PicchiPopup` holding `LoraCreateLimitContent`.
            showLimitPopup.value = true
            return
        }
    }
    onPass()
}

/**
 * Takes purchase, dismiss, apply and feedback actions from the caller and reads all screen state
 * from the view model. The only local state is the leave-popup item and two popup flags.
 */
@Composable
fun LoraMainContent(
    viewModel: LoraViewModel,
    innerPadding: PaddingValues,
    unlockMore: (VipUtil.LoraPurchaseDisplayMode) -> Unit,
    onDismiss: () -> Unit,
    onApplyLora: (LoraItem) -> Unit,
    onFeedback: (String) -> Unit
) {
    val currentViewType by viewModel.viewType
    // `currentSelectedId` holds `purchasedCount`. It is added to the trial count for the setting
    // list's total and passed to `LoraTrialCountDialog`; a null is treated as 0.
    val currentSelectedId by viewModel.purchasedCount

    // `trialInfo` supplies `canClaimReward`, which gates the reward button, and `rewardCount` for
    // the trial dialog; a null is treated as no reward.
    val departureRetentionDraft by viewModel.trialInfo
    // True only for CREATION_LIST. It picks the body, pushes the header off-screen and disables
    // both the back-handler retention and the leave popup.
    val showManageLoraList =
        currentViewType == LoraCreationViewType.CREATION_LIST

    val context =
        LocalContext.current

    // Remembered, so these survive recomposition but reset when the screen leaves composition.
    // `leavePopupItem` is written by `showLeavePopup` and cleared by the popup's own callbacks.
    val leavePopupItem = remember { mutableStateOf<LeavePopupMaterial?>(null) }
    val showTrialCountDialog = remember { mutableStateOf(false) }
    val showCreateLimitPopup = remember { mutableStateOf(false) }

    /*
     * =====================
     *  UI
     * =====================
     */

    val leaveCreateJob =
        !viewModel.isSubmitting.value &&
            !viewModel.isUploading.value &&
            !showManageLoraList &&
            (viewModel.needRetentionPopup.value || shouldShowBackRetentionPopup())
    // The handler is enabled only when nothing is submitting or uploading, the creation list is
    // hidden and retention is wanted. Otherwise the back press falls through to the next handler
    // in the dispatcher. The header back button has no submit or upload check.
    BackHandler(leaveCreateJob) {
        showLeavePopup(showManageLoraList, viewModel, onDismiss, leavePopupItem)
    }

    // `sheetTop` = 360 + 16 − 40 = 336 dp, so the sheet covers the bottom 24 dp of the 360 dp
    // header. `headerHeight` must match the height hard-coded in `CarouselHeaderView`, or the
    // overlap changes.
    val headerHeight = 360.dp
    val sheetOverlap = 40.dp
    val sheetTop = headerHeight + 16.dp - sheetOverlap
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(PicchiTheme.colors.background)
    ) {
        // The header stays composed in both modes. Its `effect` argument to `RawVideoView` is true
        // only while the setting list is shown.
        CarouselHeaderView(
            {
                showLeavePopup(showManageLoraList, viewModel, onDismiss, leavePopupItem)
            },
            !showManageLoraList,
            // Keeps the header composed but moves it off-screen while the creation list is shown
            if (showManageLoraList) Modifier.offset(y = (-10000).dp) else Modifier,
            innerPadding
        )
        if (showManageLoraList) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier.fillMaxSize()
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // In the creation list, back returns to the setting list through
                    // `showSettingList` instead of the leave popup. The top inset is passed in
                    // here because this bar has no padded parent.
                    NavigationBar(
                        2131952620,
                        24.sp,
                        { viewModel.showSettingList() },
                        innerPadding = innerPadding
                    )
                    LoraCreationToolbar(
                        viewModel.isManageMode(),
                        { viewModel.toggleManageMode() },
                        { openLoraTutorial(context) },
                        Modifier.padding(horizontal = 16.dp)
                    )
                }
                // `weight(1f)` lets the list surface fill the height left under the toolbar; the
                // bottom inset keeps content clear of the system bar.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(
                                color = PicchiTheme.colors.surface,
                                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                            )
                            .padding(bottom = innerPadding.calculateBottomPadding())
                ) {
                    // The unlock and trial-count callbacks match the setting list's, so both views
                    // open the same purchase mode and dialog.
                    LoraCreationList(
                        viewModel,
                        { unlockMore(VipUtil.LoraPurchaseDisplayMode.CREATION) },
                        { showTrialCountDialog.value = true },
                        null
                    )
                }
            }
        } else {
            Box(modifier = Modifier.fillMaxSize()) {
                // The sheet starts at `sheetTop`, letting its rounded top corners sit over the
                // header's gradient.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(top = sheetTop)
                            .background(
                                color = PicchiTheme.colors.surface,
                                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                            )
                ) {
                    // Only create, retrain, copy and new-Lora go through `checkCanCreateLora`;
                    // select, preview, apply, delete, rename and retry run directly. The first
                    // count is `purchasedCount` + `trialCount` with nulls as 0 (2 purchased + 1
                    // trial = 3), followed by `trialCount` alone (1).
                    LoraSettingList(
                        viewModel.settingItems.value,
                        { viewModel.selectItem(it) },
                        { item ->
                            checkCanCreateLora(viewModel, context, showCreateLimitPopup) {
                                viewModel.createLora(item)
                            }
                        },
                        { viewModel.previewItem(it) },
                        { onApplyLora(it) },
                        { item ->
                            checkCanCreateLora(viewModel, context, showCreateLimitPopup) {
                                viewModel.retrainLora(item)
                            }
                        },
                        { item ->
                            checkCanCreateLora(viewModel, context, showCreateLimitPopup) {
                                viewModel.copyLora(item)
                            }
                        },
                        (currentSelectedId ?: 0) + (viewModel.trialCount() ?: 0),
                        viewModel.trialCount() ?: 0,
                        { unlockMore(VipUtil.LoraPurchaseDisplayMode.CREATION) },
                        { showTrialCountDialog.value = true },
                        {
                            checkCanCreateLora(viewModel, context, showCreateLimitPopup) {
                                viewModel.createNewLora()
                            }
                        },
                        { viewModel.deleteLora(it) },
                        { viewModel.renameLora(it) },
                        onFeedback,
                        { viewModel.retryLora(it) },
                        Modifier.padding(bottom = innerPadding.calculateBottomPadding())
                    )
                    // The view type is checked explicitly, so any view type other than
                    // SETTING_LIST hides the button even in this branch. A null `trialInfo` also
                    // hides it.
                    if (currentViewType == LoraCreationViewType.SETTING_LIST &&
                        (departureRetentionDraft?.canClaimReward ?: false)
                    ) {
                        // Placed at the bottom end, 112 dp above the bottom inset, over the list.
                        LoraTrialRewardEntryButton(
                            { viewModel.reportTrialRewardShown() },
                            { viewModel.claimTrialReward() },
                            Modifier
                                .align(Alignment.BottomEnd)
                                .padding(
                                    end = 16.dp,
                                    bottom = innerPadding.calculateBottomPadding() + 112.dp
                                )
                        )
                    }
                }
            }
        }
        /*
         * =====================
         *  全局弹窗
         * =====================
         */
        viewModel.removeLoraId.value?.let {
            // Appears while `removeLoraId` is non-null; dismissing counts as cancelling the
            // removal.
            PicchiAlertDialog(
                true,
                removeLoraAlertInfo(viewModel),
                { viewModel.cancelRemoveLora() }
            )
        }

        // Both conditions must hold. With a zero or null trial count the flag stays set but
        // nothing shows, so the dialog appears once the count turns positive. Only the dialog's
        // dismiss clears the flag.
        if (showTrialCountDialog.value && (viewModel.trialCount() ?: 0) > 0) {
            LoraTrialCountDialog(
                viewModel.trialCount() ?: 0,
                currentSelectedId ?: 0,
                departureRetentionDraft?.rewardCount ?: 0,
                { showTrialCountDialog.value = false }
            )
        }

        // Dismiss and the unlock button both clear the flag; unlock also opens the CREATION
        // purchase mode.
        if (showCreateLimitPopup.value) {
            PicchiPopup(true, { showCreateLimitPopup.value = false }) {
                LoraCreateLimitContent {
                    showCreateLimitPopup.value = false
                    unlockMore(VipUtil.LoraPurchaseDisplayMode.CREATION)
                }
            }
        }

        // Always composed; `showUploadProgress` decides whether it is visible, and cancel goes to
        // `cancelUpload`.
        LoraUploadProgressDialog(
            viewModel.uploadProgress.value,
            viewModel.showUploadProgress.value,
            { viewModel.cancelUpload() },
            null
        )

        // The third argument is null here, so the alert's own buttons are its only way to respond.
        if (viewModel.showPushNotificationAlert.value) {
            PicchiAlertDialog(true, pushNotificationAlertInfo(viewModel, context), null)
        }

        if (viewModel.selectedLora.value != null) {
            LoraItemDialog(viewModel)
        }
        // Keyed on `pendingTaskId`; stop, retry and remove act on that id, and one callback slot
        // is an empty lambda.
        viewModel.pendingTaskId.value?.let { loraId ->
            LoraTaskDialog(
                loraId,
                { viewModel.dismissTaskDialog() },
                { viewModel.stopTask(loraId) },
                { },
                { viewModel.retryTask(loraId) },
                { viewModel.removeTask(loraId) },
                null
            )
        }
        // Each callback clears `leavePopupItem` first, so the popup leaves on the next
        // recomposition. Apply then hands the material to the view model. Leave turns off
        // retention, so later backs skip the popup, and then dismisses the screen.
        leavePopupItem.value?.let { item ->
            LoraLeavePopup(
                item,
                {
                    leavePopupItem.value = null
                    viewModel.applyLeavePopupMaterial(it)
                },
                {
                    leavePopupItem.value = null
                    viewModel.updateNeedRetentionPopup(false)
                    onDismiss()
                }
            )
        }
    }
}

/**
 * Both messages are start-aligned. The primary button cancels and the secondary confirms the
 * removal, both through the view model.
 */
@Composable
private fun removeLoraAlertInfo(viewModel: LoraViewModel): AlertInfo {
    val colors = PicchiTheme.colors
    return AlertInfo(
        AlertInfo.Message(stringResource(2131952398), TextAlign.Start),
        AlertInfo.Message(stringResource(2131952397), TextAlign.Start),
        listOf(
            AlertInfo.Button.primary(stringResource(2131952255), colors) { viewModel.cancelRemoveLora() },
            AlertInfo.Button.secondary(stringResource(2131952259), colors) { viewModel.confirmRemoveLora() }
        ),
        AlertInfo.BtnStyle.HORIZONTAL,
        colors.surface,
        false
    )
}

/**
 * The primary button dismisses the alert; the secondary asks the view model to open notification
 * settings with the composable's context.
 */
@Composable
private fun pushNotificationAlertInfo(viewModel: LoraViewModel, context: Context): AlertInfo {
    val colors = PicchiTheme.colors
    return AlertInfo(
        AlertInfo.Message(stringResource(2131953261), TextAlign.Start),
        AlertInfo.Message(stringResource(2131953259), TextAlign.Start),
        listOf(
            AlertInfo.Button.primary(stringResource(2131953251), colors) {
                viewModel.dismissPushNotificationAlert()
            },
            AlertInfo.Button.secondary(stringResource(2131952253), colors) {
                viewModel.openNotificationSettings(context)
            }
        ),
        AlertInfo.BtnStyle.HORIZONTAL,
        colors.surface,
        false
    )
}

/**
 * `action` runs once each time the button enters composition (here `reportTrialRewardShown`), not
 * on every recomposition. If `canClaimReward` turns off and on again, it is reported again. Clicks
 * go through `throttleClick`.
 */
@Composable
fun LoraTrialRewardEntryButton(
    action: () -> Unit,
    click: () -> Unit,
    modifier: Modifier
) {
    LaunchedEffect(Unit) {
        action()
    }
    // Remembered so the text brush is not rebuilt on each recomposition.
    val gradient =
        remember {
            Brush.horizontalGradient(
                listOf(
                    Color(0.87058824f, 0.52156866f, 1.0f),
                    Color(1.0f, 0.52156866f, 0.8235294f)
                )
            )
        }
    val colors = PicchiTheme.colors
    // The clip comes before the background, so the fill is rounded. The padding comes after the
    // click, so the padded area is clickable too.
    val removePopup =
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colors.background)
            .throttleClick { click() }
            .padding(horizontal = 12.dp, vertical = 8.dp)

    Row(
        modifier = removePopup,
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(2131231234),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Text(
            text = stringResource(2131952277),
            fontSize = 12.sp,
            lineHeight = 16.sp,
            fontWeight = FontWeight.SemiBold,
            style = TextStyle(brush = gradient)
        )
    }
}

/**
 * Draws a 360 dp box: background video, a 120 dp darkening gradient at the bottom, a back bar, and
 * a title block pushed to the bottom. The caller's modifier is applied first, so an offset from
 * the caller moves the whole header.
 */
@Composable
fun CarouselHeaderView(
    click: () -> Unit,
    effect: Boolean,
    vipCompose: Modifier,
    innerPadding: PaddingValues
) {
    val context = LocalContext.current
    // Loaded once per composition, so a language change while this header stays composed does not
    // change the video.
    val app = remember { AppLanguage.load(context) }

    val subTitleRes =
        remember {
            // Chooses the resource passed to `RawVideoView` from the language identifier; any
            // identifier not listed falls back to the else resource.
            when (app.identifier()) {
                "zh-Hans" -> 2131886086

                "ja" -> 2131886088

                "ko" -> 2131886089

                "pt-BR" -> 2131886090

                "th" -> 2131886091

                else -> 2131886087
            }
        }

    // The 360 dp height must match `headerHeight` in `LoraMainContent`.
    Box(modifier = vipCompose.fillMaxWidth().height(360.dp)) {
        /*
         * =====================
         *  背景视频
         * =====================
         */
        RawVideoView(subTitleRes, Modifier.fillMaxSize(), false, effect)

        /*
         * =====================
         *  底部渐变遮罩
         * =====================
         */
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(120.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.6f)
                        )
                    )
                )
        )
        // The Column applies the top inset itself, and the Spacer's weight pushes the title block
        // down to 36 dp above the bottom.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(top = innerPadding.calculateTopPadding()),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // No `innerPadding` is passed here, so the bar adds only its 6 dp, and the inset
            // already applied by the Column is not added twice.
            NavigationBar(
                2131952623,
                16.sp,
                click
            )
            Spacer(Modifier.weight(1f))

            Column(
                Modifier.padding(start = 16.dp, end = 16.dp, bottom = 36.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PicchiIcon(
                        2131952617,
                        tint = PicchiTheme.colors.textWhite,
                        size = 24.sp
                    )

                    Text(
                        text =
                            stringResource(
                                2131952747
                            ),
                        color = PicchiTheme.colors.textWhite,
                        fontSize = 18.sp,
                        lineHeight = 28.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                }

                Text(
                    text =
                        stringResource(
                            2131952728
                        ),
                    color = PicchiTheme.colors.textWhite,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
            }
        }
    }
}

/**
 * Draws a single 32 dp circular button at the start. `title` is the icon drawn inside it,
 * `ltrHorAnimMs` is the icon size and `inHorizontal` is the throttled click. The top offset is the
 * given inset plus 6 dp.
 */
@Composable
fun NavigationBar(
    title: Int,
    ltrHorAnimMs: TextUnit,
    inHorizontal: () -> Unit,
    modifier: Modifier = Modifier,
    innerPadding: PaddingValues = PaddingValues(0.dp)
) {
    Box(
        Modifier
            .fillMaxWidth()
            .padding(top = innerPadding.calculateTopPadding() + 6.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            /*
             * Back Button
             */
            Box(
                modifier =
                    Modifier
                        .padding(start = 16.dp)
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(PicchiTheme.colors.surface)
                        .testTag("lora_back")
                        .throttleClick { inHorizontal() },
                contentAlignment = Alignment.Center
            ) {
                PicchiIcon(
                    title,
                    tint = PicchiTheme.colors.textPrimary,
                    size = ltrHorAnimMs
                )
            }
        }
    }
}

/**
 * When `openQueue` is true or retention is not wanted, it only calls `closePopup`. Otherwise it
 * picks one random eligible material from the leave-popup store. It stores that material in
 * `validLeave` for the popup to render and logs an exposure event.
 */
fun showLeavePopup(
    openQueue: Boolean,
    model: LoraViewModel,
    closePopup: () -> Unit,
    validLeave: MutableState<LeavePopupMaterial?>
) {
    if (!openQueue &&
        (model.needRetentionPopup.value ||
            shouldShowBackRetentionPopup())
    ) {
        // Eligible materials need materialId, title, subtitle, coverUrl and buttonText to be
        // non-blank after trimming. SOP items qualify, PROMPT items only when their prompt content
        // is non-blank, and UNKNOWN items never do.
        val item =
            Picchi
                .app
                .popupManager.leavePopupStore.items.value
                .filter { item ->
                    item.materialId
                        .trim()
                        .isNotEmpty() &&
                        item.title
                            .trim()
                            .isNotEmpty() &&
                        item.subtitle
                            .trim()
                            .isNotEmpty() &&
                        item.coverUrl
                            .trim()
                            .isNotEmpty() &&
                        item.buttonText
                            .trim()
                            .isNotEmpty() &&
                        when (
                            MaterialItemType.fromAgentItemType(
                                item.itemType
                            )
                        ) {
                            MaterialItemType.SOP -> true
                            MaterialItemType.PROMPT ->
                                item
                                    .prompt
                                    ?.content
                                    ?.trim()
                                    ?.isNotEmpty() == true

                            MaterialItemType.UNKNOWN -> false
                        }
                }.randomOrNull()
        // `run` is inline, so this `return` exits `showLeavePopup`. With no eligible material,
        // retention is switched off and the screen closes, with no state set and no event logged.
        val fathersDay =
            item
                ?: run {
                    model.updateNeedRetentionPopup(false)
                    closePopup()
                    return
                }
        validLeave.value = fathersDay
        // Logged once per popup shown, keyed by the chosen material's id.
        Analytics.trackEvent(
            "lora_leave_pop_exp",
            mapOf(
                "material_id" to fathersDay.materialId
            )
        )
    } else {
        // This branch covers both the creation list and cases with no retention wanted; callers
        // pass `onDismiss` as `closePopup`.
        closePopup()
    }
}
