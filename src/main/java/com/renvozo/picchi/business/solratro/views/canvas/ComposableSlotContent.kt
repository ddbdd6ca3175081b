/*
 * Supplies the composables for the grid's full-width slot: one centres a feedback entry across the
 * item width, the other emits a fixed text label inside a row. Both are member extensions, so
 * callers must bring an instance into scope with run or with.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.renvozo.picchi.business.solratro.views.components.CanvasFeedbackTextEntryMulti

/**
 * Composable内容提供者类
 */
class ComposableSlotContent(
    private val slotIndex: Int,
) {
    /**
     * The item-scope receiver means this can only be called from inside a staggered grid item.
     */
    @Composable
    fun LazyStaggeredGridItemScope.slotContent() {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            CanvasFeedbackTextEntryMulti()
        }
    }

    @Composable
    fun RowScope.slotTextContent() {
        Text("取消")
    }
}
