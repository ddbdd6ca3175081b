/*
 * Draws a button's text: a white, medium-weight 16 sp label with an optional smaller grey
 * sub-label centred beneath it.
 */
package app.login.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ActionButtonContent(val label: String, val subLabel: String) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The scope parameter is not used; the Column is emitted wherever the caller invokes this.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
            text = label,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium)
            // An empty subLabel drops both the 4 dp spacer and the second Text, so the label
            // appears alone.
            if (subLabel.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = subLabel,
                color = Color(0xFFCCCCCC),
                fontSize = 12.sp)
            }
        }
    }
}
