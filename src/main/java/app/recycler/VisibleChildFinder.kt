/*
 * Called once for each RecyclerView child, it records that child's visible on-screen width and
 * keeps the holder of the widest visible child. Ties keep the earlier child, so widths 120, 300,
 * 300 select the second.
 */
package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class VisibleChildFinder(private val visibleRect: Rect, private val widthRef: Ref.IntRef, private val maxWidthRef: Ref.IntRef, private val holderRef: Ref.ObjectRef<RecyclerView.ViewHolder?>, private val recyclerView: RecyclerView) : (View) -> Unit {
    override fun invoke(child: View) {
        val visibleWidth = child.getGlobalVisibleRect(visibleRect).let { visibleRect.width() }
        widthRef.element = visibleWidth
        if (visibleWidth > 0 && maxWidthRef.element < visibleWidth) {
            maxWidthRef.element = visibleWidth
            holderRef.element = recyclerView.getChildViewHolder(child)
        }
    }
}
