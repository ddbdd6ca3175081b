/*
 * Lowers the image view's opacity to 0.6 whenever it is pressed or disabled, and restores full
 * opacity otherwise. Both drawable-state changes and enable toggles recompute it.
 */
package com.renvozo.library.account.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PressedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Recomputed on each read. Enabled and not pressed gives 1f; pressed, disabled or both gives
     * 0.6f.
     */
    private val currentAlpha: Float
        get() = if (isEnabled && !isPressed) 1f else 0.6f

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = currentAlpha
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = currentAlpha
    }
}
