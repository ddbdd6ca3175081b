/*
 * Wraps SameFaceTopBar in a full-width black Surface, passing the context through unchanged.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun DebugSameFaceSurface(context: Context) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.Black
    ) {
        SameFaceTopBar(context)
    }
}
