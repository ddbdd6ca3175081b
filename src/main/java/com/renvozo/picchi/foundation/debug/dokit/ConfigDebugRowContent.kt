/*
 * Draws a group header row with the group title, a count of overridden fields when there are any,
 * and an icon whose turn shows whether the group is open. The count is taken from items each time
 * the row is composed.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.http.helper.ConfigField

@Composable
fun ConfigDebugRowContent(expanded: Boolean, title: String, items: List<ConfigField>) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start, content = {
                Text(text = title, style = MaterialTheme.typography.titleMedium)
                val overriddenCount = items.count { it.overrideValue != null }
                if (overriddenCount > 0) {
                    // Shown only when at least one field has an override. Example: four items with
                    // two overrides read 已覆盖 2 项; with none overridden the line is left out.
                    Text(
                        text = "已覆盖 $overriddenCount 项",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        )
        // The back icon drawing is reused as a chevron, rotated 90 degrees when expanded and
        // unrotated when collapsed, with a content description naming the action a tap would do.
        Icon(
            painter = painterResource(R.drawable.common_icon_top_back_blue),
            contentDescription = if (expanded) "收起" else "展开",
            modifier = Modifier
                .padding(start = 12.dp)
                .size(24.dp)
                .rotate(if (expanded) 90f else 0f),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
