/*
 * Visitor used with visitChildren. For each child it reads the child's on-screen visible rect into
 * the shared Rect. It keeps the ViewHolder of the widest child so far in holderRef, with maxWidth
 * carrying that width across calls.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Records the [RecyclerView.ViewHolder] of the child with the widest visible rect.
 */
internal class WidestChildHolderVisitor(
    private val visibleRect: Rect,
    private val widthRef: Ref.IntRef,
    private val maxWidth: Ref.IntRef,
    private val holderRef: Ref.ObjectRef<RecyclerView.ViewHolder>,
    private val recyclerView: RecyclerView
) : (View) -> Unit {
    override fun invoke(child: View) {
        child.getGlobalVisibleRect(visibleRect)
        val width = visibleRect.width()
        // widthRef is overwritten for each child, so after the scan it holds the width of the last
        // child visited.
        widthRef.element = width
        // Children with no visible width are skipped. The strict comparison keeps the first of
        // equal widths: for widths 100, 200, 200 the holder of the second child is kept.
        if (width > 0 && maxWidth.element < width) {
            maxWidth.element = width
            val holder = recyclerView.getChildViewHolder(child)
            holderRef.element = holder
        }
    }
}
