/*
 * Shows the redeem popup inside a dialog window. It switches off the window's own dim and draws a
 * 60% black full-screen scrim instead, with the content centred on it.
 */
package com.renvozo.picchi.business.common.clipboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * 内购码弹窗的全屏遮罩与内容。
 */
@Composable
internal fun ClipboardRedeemDialog(
    style: ClipboardRedeemPopupStyle,
    title: String,
    message: String,
    buttonTitle: String,
    showsCloseButton: Boolean,
    onButtonTap: () -> Unit,
    onClose: () -> Unit,
    clipboardText: String?,
) {
    val view = LocalView.current
    // Keyed on the view, so this runs once per host view. The empty onDispose leaves the window
    // settings as they were set.
    DisposableEffect(view) {
        // 去掉对话框窗口自带的暗色背景，输入法弹出时不调整布局
        val dialogWindow = (view.parent as? DialogWindowProvider)?.window
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0f)
            dialogWindow.setSoftInputMode(48)
        }
        onDispose { }
    }

    // 全屏半透明遮罩背景
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f)),
        contentAlignment = Alignment.Center,
    ) {
        // The message is passed as the subtitle, and showsCloseButton decides whether the content
        // can be dismissed.
        ClipboardRedeemDialogContent(
            style = style,
            title = title,
            subtitle = message,
            buttonTitle = buttonTitle,
            dismissable = showsCloseButton,
            onButtonTap = onButtonTap,
            onClose = onClose,
            tagPrefix = null,
        )
    }
}
