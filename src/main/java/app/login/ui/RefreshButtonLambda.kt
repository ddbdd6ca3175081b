/*
 * Draws the fixed refresh-status label as a button's content; the row scope is unused.
 */
package app.login.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class RefreshButtonLambda {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("🔄 刷新状态")
    }
}
