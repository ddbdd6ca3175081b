/*
 * Emits the fixed close label as a button's row content.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.DebugCloseButtonContent() {
    Text("关闭")
}
