/*
 * Shows the automatic quality enhancement screen for one project and turns the view model's
 * one-off events into navigation. A view model built from the application and project id supplies
 * the state that the view draws. Two effects collect its finish and quota flows. Back presses and
 * the view's back action only raise a confirmation overlay, and that overlay's filled button runs
 * the cancel action.
 */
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
import androidx.lifecycle.ViewModel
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
import toast.ToastUtil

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
    // The view model gets the application context rather than the composable's context.
    val app = context.applicationContext as Application
    // This is null when the host is not a FragmentActivity, and then the subscription entry below
    // is never shown.
    val activity = LocalActivity.current as? FragmentActivity

    // The class is cast to Class<ViewModel> and the result is cast back to AutoEnhanceViewModel;
    // the annotation silences the unchecked generic cast.
    @Suppress("UNCHECKED_CAST")
    val viewModel = rememberComposableViewModel(
        AutoEnhanceViewModel::class.java as Class<ViewModel>,
        viewModelFactory {
            // The factory builds the model from the captured application and this project id.
            initializer { AutoEnhanceViewModel(app, projectId) }
        }
    ) as AutoEnhanceViewModel
    // Each new state emission recomposes the screen.
    val mergedState by viewModel.state.collectAsState()

    // 退出确认弹窗状态
    val showExitConfirm = remember(projectId) { mutableStateOf(false) }

    // 启动 observe，并消费完成事件
    LaunchedEffect(viewModel) {
        // Running observe as a child coroutine lets the finish collection below run at the same
        // time. Both are cancelled when the viewModel key changes or the screen leaves
        // composition.
        launch { viewModel.observe() }

        viewModel.finishFlow.collect { success ->
            if (success) {
                // If the screen leaves composition during this 300 ms pause, the effect is
                // cancelled and onComplete is not called.
                delay(300)
                onComplete()
            } else {
                // On failure the user sees a toast and then leaves through onBack.
                ToastUtil.show(R.string.shot_auto_enhance_toast_enhance_fail)
                onBack()
            }
        }
    }

    // 消费会员事件
    LaunchedEffect(viewModel, activity) {
        // The effect is keyed on activity too, so collection restarts with the new host. A false
        // value or a null activity does nothing.
        viewModel.quotaBlockedFlow.collect { shouldShow ->
            if (shouldShow && activity != null) {
                // After the subscription flow, control returns to the view model through
                // resumeAfterSubscription.
                VipManager.showSubscriptionEntry(
                    activity,
                    1,
                    materialId = mapOf("func" to "auto_enhance"),
                    callback = viewModel::resumeAfterSubscription
                )
            }
        }
    }

    // Keying on viewModel and the flag holder keeps one action instance across recompositions.
    val onCancelClick = remember(viewModel, showExitConfirm) {
        AutoEnhanceCancelAction(viewModel, onBack, showExitConfirm)
    }
    // System back and the close button share this handler, so both act the same: they ask to
    // confirm leaving.
    val handleBackAction: () -> Unit = remember(showExitConfirm) { { showExitConfirm.value = true } }

    // BackHandler
    BackHandler(onBack = handleBackAction)

    // The view's back action shares the confirmation handler, and failed previews are reported to
    // previewFailed.
    AutoEnhanceView(
        state = mergedState,
        title = viewModel.uiTitle,
        onBack = handleBackAction,
        onViewLater = onViewLater,
        onPreviewsFailed = viewModel::previewFailed,
    )

    // The overlay is composed only while the flag is true, so visible is always true here.
    if (showExitConfirm.value) {
        val colors = PicchiTheme.colors
        // The outlined button only clears the flag and closes the overlay, while the filled button
        // runs onCancelClick.
        FullScreenAlertOverlay(
            visible = true,
            alertInfo = AlertInfo(
                title = AlertInfo.TitleInfo(
                    text = stringResource(id = R.string.shot_auto_enhance_dialog_title),
                    alignment = TextAlign.Start
                ),
                subTitle = AlertInfo.TitleInfo(
                    text = stringResource(id = R.string.shot_auto_enhance_dialog_encourage),
                    alignment = TextAlign.Start
                ),
                btns = listOf(
                    AlertInfo.BtnInfo.BtnInfoFactory.createOutlined(
                        text = stringResource(id = R.string.shot_auto_enhance_dialog_abandon),
                        colors = colors,
                        tapBlock = remember(showExitConfirm) {
                            { showExitConfirm.value = false }
                        }
                    ),
                    AlertInfo.BtnInfo.BtnInfoFactory.createFilled(
                        text = stringResource(id = R.string.shot_auto_enhance_dialog_continue),
                        colors = colors,
                        tapBlock = onCancelClick
                    ),
                ),
                btnStyle = AlertInfo.BtnStyle.HORIZONTAL,
                bgColor = colors.backgroundPrimaryWhite,
                showCloseBtn = false,
            ),
            message = "auto_enhance_exit_confirm"
        )
    }
}
