/*
 * Row-scoped button label whose text asks to restore the server-side value.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.RestoreServerValueButtonText() {
    Text("恢复服务端值")
}
