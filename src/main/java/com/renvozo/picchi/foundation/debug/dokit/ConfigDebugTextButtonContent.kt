/*
 * Lays out, inside a caller's row, a nested full-width row holding an 18 dp mark icon followed by
 * a heading-styled text, spaced 8 dp apart and centered vertically.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
private fun RowScope.ConfigDebugTextButtonContent() {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description marks the icon as decorative, so accessibility services
        // read only the text beside it.
        Icon(painter = painterResource(R.drawable.icon_x_mark), contentDescription = null, modifier = Modifier.size(18.dp))
        Text("", style = headingTextStyle)
    }
}
