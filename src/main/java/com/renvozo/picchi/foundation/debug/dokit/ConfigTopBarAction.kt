/*
 * Shows a top-bar text button whose click runs a callback built from the config field, the text
 * and editing states, and the caller's onClick.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renvozo.picchi.foundation.ext.rememberClickHandler
import com.renvozo.picchi.foundation.http.helper.ConfigField

@Composable
fun RowScope.ConfigTopBarAction(
    config: ConfigField,
    text: MutableState<String>,
    onClick: () -> Unit,
    enabled: Boolean,
    editing: MutableState<Boolean>,
) {
    TextButton(
        onClick = rememberClickHandler(
            remember(config, text, onClick) {
                // Rebuilt only when config, text or onClick change; passing a different editing
                // state alone keeps the old action.
                ConfigDebugActionCallback(
                    text = text,
                    editing = editing,
                    config = config,
                    onClick = onClick,
                )
            }
        ),
        enabled = !enabled,
        content = ConfigDebugComposables.topBarActionContent,
    )
}
