/*
 * Shows a single image at full width with Fit scaling. Its height follows the source aspect ratio
 * but never exceeds the available height. A null item renders nothing.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitDistinguishImageItem

class SingleImageContent(
    private val item: PortraitDistinguishImageItem?,
    private val selectedIds: Set<String>
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val imageItem = item ?: return
        val maxWidthDp = scope.maxWidth.value
        // Under an unbounded height constraint this value is infinite, so the cap below then has
        // no effect.
        val maxHeightDp = scope.maxHeight.value
        val ratio = imageItem.source.aspectRatio().coerceAtLeast(0.1f)
        // Zero or negative constraints give height 0. Otherwise the height is width divided by
        // ratio, capped at the max height: 300 dp wide, ratio 1.5 and 400 dp tall gives 200 dp.
        val targetHeight = if (maxWidthDp <= 0f || maxHeightDp <= 0f || ratio <= 0f) {
            0f
        } else {
            (maxWidthDp / ratio).coerceAtMost(maxHeightDp)
        }
        PortraitImageCell(
            item = imageItem,
            selectedIds = selectedIds,
            contentScale = ContentScale.Fit,
            cornerRadius = 2.5f,
            modifier = Modifier
                .fillMaxWidth()
                .height(Dp(targetHeight))
        )
    }
}
