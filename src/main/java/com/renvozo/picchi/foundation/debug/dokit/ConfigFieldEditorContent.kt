/*
 * Renders the editor body for one config field inside a vertically scrolling column. It shows the
 * field's details and server value, a note, and then an input chosen by read-only state and value
 * type, followed by any error and an optional action button. The caller owns the value, focus and
 * error states. This composable writes edits into valueState and focus changes into focusedState.
 * It hands errorState, together with onSubmit, to applyConfigAction.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.ext.rememberClickAction
import com.renvozo.picchi.foundation.http.helper.ConfigEditError
import com.renvozo.picchi.foundation.http.helper.ConfigField
import com.renvozo.picchi.foundation.http.helper.ConfigValueType

@Composable
internal fun ConfigFieldEditorContent(
    isCompact: Boolean,
    isReadOnly: Boolean,
    configItem: ConfigField,
    bringIntoViewRequester: BringIntoViewRequester,
    valueState: MutableState<String>,
    onSubmit: () -> Unit,
    focusedState: MutableState<Boolean>,
    errorState: MutableState<ConfigEditError?>,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = 16.dp,
                    top = if (isCompact) 16.dp else 8.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SelectionContainer {
            RatioItemContentLambda(configItem)
        }
        Text(text = "服务端值", style = MaterialTheme.typography.titleSmall)
        SelectionContainer {
            ConfigFieldLabel(configItem)
        }
        Text(
            text = "仅本机覆盖；后续读取生效，已打开的业务页面可能需要重新进入。",
            style = MaterialTheme.typography.bodySmall,
        )
        // Read-only takes precedence over value type, so a read-only boolean field shows the
        // read-only text rather than a switch.
        if (isReadOnly) {
            Text(text = "此字段只读")
        } else if (configItem.valueType == ConfigValueType.BOOLEAN) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "本地覆盖值", modifier = Modifier.weight(1f))
                // Booleans are stored as the strings "true" and "false". Any other text, such as
                // "TRUE" or "1", shows as unchecked until the user toggles it, which then
                // overwrites the value with "true" or "false".
                Switch(
                    checked = valueState.value == "true",
                    onCheckedChange = { valueState.value = it.toString() },
                    colors = configSwitchColors(),
                )
            }
        } else {
            // Only this branch reports focus to focusedState and attaches the requester that lets
            // the caller scroll the field into view. The read-only and switch branches leave both
            // untouched. Compact mode starts the field 8 lines tall, otherwise 1.
            OutlinedTextField(
                value = valueState.value,
                onValueChange = { valueState.value = it },
                modifier =
                    Modifier.fillMaxWidth()
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .onFocusChanged { focusedState.value = it.isFocused },
                label = ConfigDebugComposables.valueFieldLabel,
                minLines = if (isCompact) 8 else 1,
            )
        }
        // Shown in every branch whenever errorState is non-null, so an error written by any holder
        // of errorState appears under the input in the error colour.
        errorState.value?.let { error ->
            Text(
                text = configEditErrorMessage(error),
                color = MaterialTheme.colorScheme.error,
            )
        }
        if (configItem.action != null) {
            // The click lambda is rebuilt only when configItem or onSubmit changes, so
            // rememberClickAction receives the same function across recompositions.
            val onActionClick =
                remember(configItem, onSubmit) {
                    { applyConfigAction(configItem, onSubmit, errorState) }
                }
            TextButton(
                onClick = rememberClickAction(onActionClick),
                content = ConfigDebugComposables.actionButtonContent
            )
        }
    }
}
