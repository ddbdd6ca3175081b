/*
 * Draws a full-screen 60% black backdrop and passes the dialog content, the keyboard's bottom
 * inset and the container's measured width to RedeemCodeDialogContainerContent2 inside a
 * BoxWithConstraints scope. The width, horizontal position and screen height live in remembered
 * state holders, so they survive recomposition, and this class writes only the width.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 识别码弹窗容器
 *
 * 全屏半透明遮罩，并把输入法高度交给弹窗内容。
 */
class RedeemCodeDialogContainerContent(
    private val alpha: Boolean,
    private val content: @Composable () -> Unit,
) {
    @Composable
  fun Content() {
        val view = LocalView.current
            // Hides the soft keyboard when this container leaves composition or the view changes,
            // so the keyboard does not stay open after the dialog closes.
            DisposableEffect(view) {
                onDispose {
                    ViewCompat.getWindowInsetsController(view)?.hide(WindowInsetsCompat.Type.ime())
                }
            }
        val density = LocalDensity.current
        // This is read during composition, so the content recomposes as the keyboard opens, closes
        // or animates.
        val imeBottom = WindowInsets.ime.getBottom(density)
        // At a density of 2.75, this is 11 pixels.
        val imePaddingPx = with(density) { 4.dp.roundToPx() }

        val containerWidth = remember { mutableStateOf(0) }
        val containerX = remember { mutableStateOf(0f) }
        val screenHeightPx = remember { mutableStateOf(0) }

        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
                .onGloballyPositioned { coords ->
                    containerWidth.value = coords.size.width
                },
        ) {
            RedeemCodeDialogContainerContent2(
                alpha = alpha,
                imeBottom = imeBottom,
                imePaddingPx = imePaddingPx,
                containerWidth = containerWidth,
                screenHeightPx = screenHeightPx,
                containerX = containerX,
                content = content,
            ).invoke(this)
        }
    }
}
