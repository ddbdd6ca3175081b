/*
 * Collects the edit-alert button labels and the padded box wrapper in one object. Each field
 * points at an existing top-level lambda rather than defining a new one.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object LoraEditAlertLambdas {
    /** 第一个按钮的文本内容 Lambda，添加 ellipsis 和字体粗细控制 */
    val editFirstButtonTextLambda: @Composable RowScope.() -> Unit = EditAlertFirstButtonText

    /** 第二个按钮的文本内容 Lambda，添加 ellipsis 和字体粗细控制 */
    val editSecondButtonTextLambda: @Composable RowScope.() -> Unit = EditAlertSecondButtonText

    /**
     * Takes the content to show and places it inside PaddedBoxContent's inset box, aligned to the
     * start.
     */
    val paddedBoxLambda: @Composable (@Composable () -> Unit) -> Unit = PaddedBoxContent
}
