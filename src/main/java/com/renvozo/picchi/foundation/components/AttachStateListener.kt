/*
 * Clears the shared LoraEditor.composeView reference when that exact view detaches from its
 * window; attaching does nothing.
 */
package com.renvozo.picchi.foundation.components

import android.view.View

class AttachStateListener: View.OnAttachStateChangeListener{
    override fun onViewAttachedToWindow(view: View) {}
    override fun onViewDetachedFromWindow(view: View) {
        if(LoraEditor.composeView === view) LoraEditor.composeView = null
    }

}
