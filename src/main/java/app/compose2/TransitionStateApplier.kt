/*
 * Supplies a g_2.e_2 implementation that forwards to its holder, and a helper that restores a draw
 * canvas and sets a draw size.
 */
package app.compose2

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.transition.g_2

class TransitionStateApplier : g_2.e_2 {
    companion object {
        // Restores the canvas and puts back the previous draw size
        fun restoreAndResize(index: Int, context: DrawContext, size: Long, count: Int) {
            // The size argument is a packed Long, which Size(size) unpacks into width and height;
            // the index and count arguments are not read.
            context.canvas.restore()
            context.size = Size(size)
        }
    }

    /**
     * Passes the transition straight to holder.g, so all of the work happens in that call.
     */
    override fun b(holder: g_2.d_2, transition: g_2) {
        holder.g(transition)
    }
}
