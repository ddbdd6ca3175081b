/*
 * Label reading cancel for a dismiss button, usable only inside a Row scope.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.DismissButtonText() {
    Text("取消")
}
