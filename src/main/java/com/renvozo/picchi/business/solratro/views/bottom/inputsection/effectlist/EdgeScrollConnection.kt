/*
 * Supplies a nested-scroll connection that keeps leftover positive horizontal drag from reaching
 * ancestor scrollables.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

// Consumes any positive horizontal scroll left over from user input.
internal class EdgeScrollConnection : NestedScrollConnection {
    override fun onPostScroll(
        consumed: androidx.compose.ui.geometry.Offset,
        available: androidx.compose.ui.geometry.Offset,
        source: NestedScrollSource,
    ): androidx.compose.ui.geometry.Offset {
        // Non-user sources, negative x and all vertical scroll pass through; for example,
        // available (30, 12) returns (30, 0), so parents still get the 12.
        return if (source == NestedScrollSource.UserInput && available.x > 0f) {
            androidx.compose.ui.geometry.Offset(available.x, 0f)
        } else {
            androidx.compose.ui.geometry.Offset.Zero
        }
    }
}
