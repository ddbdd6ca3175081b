/*
 * Makes a span of text clickable so a tap runs the given ClickCallback, and draws it without an
 * underline.
 */
package app.pricing

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CallbackClickableSpan(
    private val callback: ProtocolTextHelper.ClickCallback
) : ClickableSpan() {

    override fun onClick(widget: View) {
        callback.onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
