/*
 * Renders the fixed cancel label as a row's text, for use as button content.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.CancelTextButtonContent() {
    Text("取消")
}
