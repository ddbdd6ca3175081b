/*
 * Lazy-list item that adds 24dp of blank vertical space to the list and draws nothing.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.SpacerItem() {
    Spacer(Modifier.height(24.dp))
}
