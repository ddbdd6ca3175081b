/*
 * Builds the three entries of a config debug dropdown menu, each backed by an action object that
 * receives the shared selection and menu-open states. The two copy entries also get the Android
 * context, while the reset entry works on the expanded and items states.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renvozo.picchi.foundation.ext.rememberClickHandler
import com.renvozo.picchi.foundation.http.helper.CacheStats

@Composable
fun ColumnScope.ConfigDropdownMenu(
    context: Context,
    selectedCategory: MutableState<CacheStats>,
    expanded: MutableState<Boolean>,
    items: MutableState<Boolean>,
) {
    DropdownMenuItem(
        text = ConfigDebugComposables.copyValueMenuText,
        onClick = rememberClickHandler(
            remember(context) {
                // Keying remember on context keeps one action instance across recompositions and
                // rebuilds it only when the context changes.
                ConfigValueCopyAction(
                    context = context,
                    selectedCategory = selectedCategory,
                    expanded = expanded,
                )
            }
        ),
    )
    DropdownMenuItem(
        text = ConfigDebugComposables.secondCopyValueMenuText,
        onClick = rememberClickHandler(
            remember(context) {
                SecondConfigValueCopyAction(
                    context = context,
                    selectedCategory = selectedCategory,
                    expanded = expanded,
                )
            }
        ),
    )
    // Reset stays disabled while the selected CacheStats count is zero.
    DropdownMenuItem(
        text = ConfigDebugComposables.resetFlagsMenuText,
        onClick = rememberClickHandler(
            remember {
                // Unkeyed remember builds this action once for as long as this call stays in the
                // composition.
                ResetFlagsAction(
                    expanded = expanded,
                    items = items,
                )
            }
        ),
        enabled = selectedCategory.value.count > 0,
    )
}
