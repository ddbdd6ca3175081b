/*
 * Draws a link in the theme's content-link color, bold and without an underline. A tap calls
 * onShow on the listener held in LanveBexMangerActivity.ListenerHolder and does nothing when that
 * listener is absent.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.renvozo.library.mtsubxml.R

class LinkClickableSpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        // 手动点击
        LanveBexMangerActivity.ListenerHolder.listenerRef?.get()?.onShow()
    }

    override fun updateDrawState(ds: TextPaint) {
        val modelInt: Int = R.attr.talnenix_color_contentLink
        val typedColorValue = TypedValueUtils.createTypedValue(context, "context")
        // Resolving with resolveRefs set to true leaves the final color in data.
        context.theme.resolveAttribute(modelInt, typedColorValue, true)
        ds.color =
            typedColorValue.data
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
    }
}
