/*
 * Renders a top-bar overflow button with its dropdown menu. The button toggles isMenuExpanded, and
 * the menu's expanded flag reads that same state, so both stay in step. The caller's sheet, menu
 * and result states are passed down to ConfigDropdownMenu, so changes made there are seen by the
 * caller.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick

@Composable
fun RowScope.ConfigDebugTopBarActions(
    context: Context,
    isMenuExpanded: MutableState<Boolean>,
    sheetVisible: MutableState<Boolean>,
    resultText: MutableState<String?>
) {
    val menuState = isMenuExpanded
    // The Box gives the button and menu a shared parent, so the dropdown opens anchored to the
    // button's position.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        TextButton(
            onClick = rememberDebouncedClick(onClick = { menuState.value = isMenuExpanded.value.not() }),
            modifier = Modifier.semantics { contentDescription = "MoreActions" },
            content = ComposableSingletons2.lambda3
        )
        // Dismissing by tapping outside or pressing back only sets the flag to false; the menu
        // hides when the state is read again.
        DropdownMenu(
            expanded = isMenuExpanded.value,
            onDismissRequest = { menuState.value = false },
            containerColor = MaterialTheme.colorScheme.surface,
            tonalElevation = 0.dp,
            content = {
                ConfigDropdownMenu(
                    context = context,
                    sheetVisible = sheetVisible,
                    isMenuExpanded = isMenuExpanded,
                    resultText = resultText
                )
            }
        )
    }
}
