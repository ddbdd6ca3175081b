package com.renvozo.picchi.business.autoenhance

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.components.AlertInfo
import com.renvozo.picchi.foundation.components.FullScreenAlertOverlay
import com.renvozo.picchi.foundation.ext.rememberComposableViewModel
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.ToastUtil

/**
 * 自动画质增强屏幕
 */
@Composable
fun AutoEnhanceScreen(
    projectId: String,
    onBack: () -> Unit,
    onViewLater: () -> Unit,
    onComplete: () -> Unit
) {
    val context = LocalContext.current
    // The ViewModel gets the Application rather than the Activity context, so it keeps no
    // reference to the Activity.
    val app = context.applicationContext as Application
    // Null when the host Activity is not a FragmentActivity.
    val activity = LocalActivity.current as? FragmentActivity

    val viewModel = rememberComposableViewModel(
        AutoEnhanceViewModel::class.java,
        viewModelFactory {
            initializer { AutoEnhanceViewModel(app, projectId) }
        }
    )
    val mergedState by viewModel.uiState.collectAsState()

    // 退出确认弹窗状态
    val showExitConfirm = remember(projectId) { mutableStateOf(false) }

    // 启动 observe，并消费完成事件
    LaunchedEffect(viewModel) {
        // observe() runs in its own child coroutine so the finishEvent collection below starts at
        // once; both are cancelled when viewModel changes or the screen leaves composition.
        launch { viewModel.observe() }

        viewModel.finishEvent.collect { success ->
            if (success) {
                // On success the screen waits 300 ms before calling onComplete; on failure it
                // shows a toast and calls onBack with no delay.
                delay(300)
                onComplete()
            } else {
                ToastUtil.show(R.string.shot_auto_enhance_toast_enhance_fail)
                onBack()
            }
        }
    }

    // 消费会员事件
    LaunchedEffect(viewModel, activity) {
        // With a null activity, events are still collected but dropped, not kept for later.
        viewModel.vipEvent.collect { shouldShow ->
            if (shouldShow && activity != null) {
                VipManager.showSubscriptionEntry(
                    activity,
                    1,
                    styleExtras = mapOf("func" to "auto_enhance"),
                    vipEntryCallback = SubscriptionCloseHandler(viewModel)
                )
            }
        }
    }

    val onCancelClick = autoEnhanceCancelAction(
        viewModel = viewModel,
        onBack = onBack,
        exitDialogVisible = showExitConfirm
    )
    // System back and the close button share this handler, so both act the same.
    val handleBackAction = autoEnhanceBackAction(
        onCancelClick = onCancelClick,
        exitDialogVisible = showExitConfirm
    )

    // BackHandler
    BackHandler(onBack = handleBackAction)

    AutoEnhanceView(
        uiState = mergedState,
        status = viewModel.status,
        onClose = handleBackAction,
        onViewLater = onViewLater,
        onImageLoadFailed = viewModel::previewFailed,
    )

    // The outlined button only hides the dialog; the filled one runs the cancel action.
    if (showExitConfirm.value) {
        val colors = PicchiTheme.colors
        FullScreenAlertOverlay(
            showAlert = true,
            alertInfo = AlertInfo(
                title = AlertInfo.TitleInfo(
                    text = stringResource(id = R.string.shot_auto_enhance_dialog_title),
                    alignment = TextAlign.Start
                ),
                subTitle = AlertInfo.TitleInfo(
                    text = stringResource(id = R.string.shot_auto_enhance_dialog_encourage),
                    alignment = TextAlign.Start
                ),
                btnList = listOf(
                    AlertInfo.BtnInfo.BtnInfoFactory.createOutlined(
                        text = stringResource(id = R.string.shot_auto_enhance_dialog_abandon),
                        palette = colors,
                        onClick = remember(showExitConfirm) {
                            { showExitConfirm.value = false }
                        }
                    ),
                    AlertInfo.BtnInfo.BtnInfoFactory.createFilled(
                        text = stringResource(id = R.string.shot_auto_enhance_dialog_continue),
                        palette = colors,
                        onClick = onCancelClick
                    ),
                ),
                dialogBn = AlertInfo.BtnStyle.HORIZONTAL,
                background = colors.backgroundPrimaryWhite,
                false,
            ),
            trackPageId = "auto_enhance_exit_confirm"
        )
    }
}
