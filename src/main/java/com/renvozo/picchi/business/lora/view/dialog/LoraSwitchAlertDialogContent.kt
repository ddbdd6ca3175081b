/*
 * Draws a centred switch-alert dialog. A full-screen box centres a fixed-size white card. Inside
 * the card, a column shows the titled item list only when items is not empty, and a close button
 * sits in the same card. The class only holds the data and callbacks. Calling the instance like a
 * function emits the UI, so it must be invoked from a composable context.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.E_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.style.PicchiTheme

internal class LoraSwitchAlertDialogContent(
    val onConfirm: () -> Unit,
    val items: List<Any?>,
    val title: String,
    val onItemClick: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The card spans the full width minus 36dp on each side and is 304dp tall. Padding comes
        // before background in the chain, so the side margins stay uncoloured.
        val dialogBoxModifier = E_2.a(Modifier.fillMaxWidth().padding(horizontal = 36.dp).height(304.dp), 24).background(PicchiTheme.colors.backgroundPrimaryWhite)

        // 弹窗容器
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // 弹窗内容
            Box(
                modifier = dialogBoxModifier,
                contentAlignment = Alignment.TopStart
            ) {
                // 使用 Box 来堆叠内容
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 如果有条目，显示列表
                    if (items.isNotEmpty()) {
                        // When the list is empty, the column stays blank and the card shows only
                        // the close button.
                        loraSwitchAlertBody(
                            items = items,
                            title = title,
                            onItemClick = onItemClick
                        )
                    }
                }
                // It is emitted after the column in the same Box, so it draws on top of the list.
                // onConfirm is the only callback it receives.
                closeButton(
                                onConfirm = onConfirm
                            )
            }
        }
    }
}
