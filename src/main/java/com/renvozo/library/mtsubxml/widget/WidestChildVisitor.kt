/*
 * Same widest-visible-child scan as the holder visitor, but it stores the child's adapter
 * position, starting from the NO_POSITION set by findWidestChildPosition.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Records the adapter position of the child with the widest visible rect.
 */
internal class WidestChildVisitor(
    private val visibleRect: Rect,
    private val maxWidth: Ref.IntRef,
    private val position: Ref.IntRef,
    private val recyclerView: RecyclerView
) : (View) -> Unit {
    override fun invoke(child: View) {
        child.getGlobalVisibleRect(visibleRect)
        // maxWidth starts at 0 in findWidestChildPosition, so a zero-width child never wins, and
        // ties keep the earlier child.
        if (maxWidth.element < visibleRect.width()) {
            maxWidth.element = visibleRect.width()
            // This can be NO_POSITION, for example when the child's adapter item has been removed.
            val adapterPosition = recyclerView.getChildAdapterPosition(child)
            position.element = adapterPosition
        }
    }
}
