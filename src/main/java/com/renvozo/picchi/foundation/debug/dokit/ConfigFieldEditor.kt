/*
 * Lays out the body of a bottom sheet for editing a config value: a top bar with an edit button, a
 * centered title and a cancel button, then the caller's editing area below it. The holder receives
 * shared state (valueState, editingState), the ConfigField and a callback, and passes them to
 * ConfigFieldEditAction and ConfigFieldDismissAction. Clicks on both buttons go through
 * rememberDebouncedClick. The caller's content goes in a weighted box beneath the bar.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import com.renvozo.picchi.foundation.http.helper.ConfigField

// 配置值编辑底部弹窗的内容：顶部操作栏（左右两个按钮 + 标题）及下方的编辑区域
class ConfigFieldEditorSheetContent(
    val valueState: MutableState<String>,
    val httpHelper: ConfigField,
    val onAction: () -> Unit,
    val draftState: MutableState<String?>,
    val enabled: Boolean,
    val editingState: MutableState<Boolean>,
    val content: @Composable () -> Unit
) {

    /**
     * The ColumnScope receiver means callers must invoke this from inside a column, such as the
     * sheet's own content lambda.
     */
    @Composable
    fun ColumnScope.ConfigFieldEditorContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Both side boxes take weight 1f, so they split the width left after the title
                // equally, which keeps the title centered. For example, with a 300dp row and an
                // 80dp title, each box gets 110dp.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // The action object survives recompositions and is rebuilt only when
                    // valueState, httpHelper or onAction changes.
                    val editAction = remember(valueState, httpHelper, onAction) {
                        ConfigFieldEditAction(valueState, editingState, httpHelper, onAction)
                    }
                    TextButton(
                        onClick = rememberDebouncedClick(editAction)
                    ) {
                        Text("编辑")
                    }
                }
                Text(
                    "配置值",
                    style = MaterialTheme.typography.titleMedium
                )
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                    val dismissAction = remember(valueState, httpHelper, onAction) {
                        ConfigFieldDismissAction(valueState, editingState, httpHelper, onAction)
                    }
                    // The cancel button can be clicked only while the enabled property is false.
                    TextButton(
                        onClick = rememberDebouncedClick(dismissAction),
                        enabled = !enabled
                    ) {
                        Text("取消")
                    }
                }
            }
            // weight(1f) gives the caller's content whatever column height is left after the top
            // bar.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                content()
            }
        }
    }

}
