/*
 * Returns a draw lambda that fills the entire draw area with a horizontal gradient, transparent on
 * the left and the given color on the right, to fade content at an edge.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

fun FadeEdgeDrawer(color: Color): DrawScope.() -> Unit {

    return {
        drawRect(
            brush = Brush.horizontalGradient(
                colors = listOf(
                    Color.Transparent,
                    color
                )
            )
        )
    }
}
