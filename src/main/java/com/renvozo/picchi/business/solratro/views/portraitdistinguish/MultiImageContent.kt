/*
 * Lays out one tile of a multi-image group. Its height follows the source aspect ratio at full
 * width, clamped to 80–320 dp. It is tilted by a small angle chosen from its index.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishImageItem

class MultiImageContent(
    private val state: PortraitDistinguishImageItem,
    private val index: Int,
    private val selectedIds: Set<String>
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val ratio = state.source.aspectRatio()
        // Flooring the ratio at 0.1 keeps zero or negative ratios from giving an unbounded or
        // negative height. For example, width 200 dp with ratio 0.5 gives 400 dp, which is clamped
        // to 320 dp.
        val targetHeight = (scope.maxWidth / ratio.coerceAtLeast(0.1f)).coerceIn(80.dp, 320.dp)
        // Tilt repeats every four tiles: indexes 0 and 3 lean -2 degrees and 1 and 2 lean 2
        // degrees, so index 4 leans -2 again.
        val tiltDegree = when (index % 4) {
            0, 3 -> -2f
            else -> 2f
        }
        PortraitImageCell(
            item = state,
            selectedIds = selectedIds,
            contentScale = ContentScale.Crop,
            cornerRadius = 2f,
            modifier = Modifier
                .fillMaxWidth()
                .height(targetHeight)
                .rotate(tiltDegree)
        )
    }
}
