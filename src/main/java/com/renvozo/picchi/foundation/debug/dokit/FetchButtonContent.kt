/*
 * Renders the body of a fetch button inside a Row. It shows a white 24dp spinner while loading and
 * otherwise shows the button's text.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.FetchButtonContent(isLoading: MutableState<Boolean>) {
    // The composable reads the state's value here, so changing it from outside recomposes the
    // button between the two states.
    if (isLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White
        )
    } else {
        Text("获取")
    }
}
