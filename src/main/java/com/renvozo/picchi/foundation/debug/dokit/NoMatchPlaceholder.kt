/*
 * Lazy-list item text for when no config matches, tinted with the theme's onSurfaceVariant color.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.NoMatchPlaceholder() {
    Text(text = "暂无匹配配置", color = MaterialTheme.colorScheme.onSurfaceVariant)
}
