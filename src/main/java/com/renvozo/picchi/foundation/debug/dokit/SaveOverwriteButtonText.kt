/*
 * Row-scoped button label whose text asks to save the override.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.SaveOverwriteButtonText() {
    Text("保存覆盖")
}
