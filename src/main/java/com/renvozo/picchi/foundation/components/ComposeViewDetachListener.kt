/*
 * Clears the shared ComposeViewHolder reference when that exact view detaches from its window.
 */
package com.renvozo.picchi.foundation.components

import android.view.View

class ComposeViewDetachListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        // An identity check means another view's detach never clears the holder.
        if (ComposeViewHolder.composeView === v) {
            ComposeViewHolder.composeView = null
        }
    }
}
