package com.renvozo.library.mtsubxml.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * find the adapter position of the widest visible child [View].
 */
internal fun RecyclerView.findWidestChildPosition(): Int {
    val visibleRect = Rect()
    val maxWidth = Ref.IntRef()
    val position = Ref.IntRef()
    // NO_POSITION is returned when there are no children or none has a visible width.
    position.element = RecyclerView.NO_POSITION

    // One Rect is reused for every child instead of allocating one each time.
    visitChildren(WidestChildVisitor(visibleRect, maxWidth, position, this))
    return position.element
}

/**
 * invoke [block] for every non-null child of this [RecyclerView].
 */
internal fun RecyclerView.visitChildren(block: (View) -> Unit) {
    // Only attached children up to childCount are visited, not every adapter item; null children
    // are skipped.
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        child?.let(block)
    }
}

/**
 * find the [RecyclerView.ViewHolder] of the widest visible child [View].
 */
internal fun RecyclerView.findWidestChildViewHolder(): RecyclerView.ViewHolder? {
    val visibleRect = Rect()
    val widthRef = Ref.IntRef()
    val maxWidth = Ref.IntRef()
    val targetViewHolderRef = Ref.ObjectRef<RecyclerView.ViewHolder>()

    // The result stays null when no child has a positive visible width.
    visitChildren(WidestChildHolderVisitor(visibleRect, widthRef, maxWidth, targetViewHolderRef, this))
    return targetViewHolderRef.element
}
