/*
 * Chooses behaviour by kind: 0 draws a vertical gradient from translucent black to transparent, 1
 * negates an Int (5 gives -5), and any other kind calls a string callback with "project".
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class ButtonRowKt(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (value as DrawScope).drawRect(
            Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.4f), Color.Transparent)),
        )
        1 -> -(value as Int)
        else -> (value as (String) -> Unit)("project")
    }
}
