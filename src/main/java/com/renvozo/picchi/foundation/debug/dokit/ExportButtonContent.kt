/*
 * Composable label for an export button, showing the text 导出 (export) inside the caller's
 * RowScope.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ExportButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Text("导出")
    }
}
