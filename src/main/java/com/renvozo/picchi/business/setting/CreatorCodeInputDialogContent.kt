/*
 * Lays out the creator code dialog by placing the redeem code input content inside a
 * RedeemCodeDialogCard. The card's height is capped by the space available. Content must be called
 * from a BoxWithConstraints, because it reads maxHeight from that scope.
 */
package com.renvozo.picchi.business.setting

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

/**
 * 创作者码输入弹窗内容
 *
 * Dialog 样式复用 RedeemCodeDialogCard / RedeemCodeDialogCardContent。
 */
class CreatorCodeInputDialogContent(
    private val onDismissRequest: () -> Unit,
    private val enabled: Boolean,
    private val onCodeChange: (String) -> Unit,
    private val creatorCode: String,
    private val inputState: MutableState<TextFieldValue>,
) {
    @Composable
  fun BoxWithConstraintsScope.Content() {
        val contentHeight = 280.dp
        // This keeps a 32dp margin. With 250dp available the cap is 218dp, and with 400dp it stays
        // at 280dp.
        val cardMaxHeight = minOf(contentHeight, maxHeight - 32.dp)
        val cardModifier = Modifier.heightIn(max = cardMaxHeight)
        val closeOnBackdropClick = true

        RedeemCodeDialogCard(
            onDismiss = onDismissRequest,
            modifier = cardModifier,
            closeOnBackdropClick = closeOnBackdropClick,
        ) {
            RedeemCodeDialogCardContent(
                inputState = inputState,
                creatorCode = creatorCode,
                onCodeChange = onCodeChange,
                enabled = enabled,
            )
        }
    }
}
