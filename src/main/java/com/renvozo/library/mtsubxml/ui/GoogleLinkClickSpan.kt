/*
 * Clickable text span that passes its context to TalneNix.openPlayStoreSubscriptions when a tap is
 * not rejected by ClickThrottle.isRapidClick. It draws its text bold and underlined in the color
 * of the theme attribute talnenix_color_contentLink.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import app.pricing.ClickThrottle

class GoogleLinkClickSpan(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        SSLog.d("getToGoogleLinkClickSpan", "getToGoogleLinkClickSpan")
        // The tap is logged before the throttle check, so rejected rapid taps still appear in the
        // log.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        TalneNix.openPlayStoreSubscriptions(context, "")
    }
    override fun updateDrawState(ds: TextPaint) {
        val colorAttr = R.attr.talnenix_color_contentLink
        val typedValue = TypedValueUtils.createTypedValue(context, "context")
        val theme = context.theme
        // With resolveRefs set to true, attribute references are followed before data is read as
        // the color.
        theme.resolveAttribute(colorAttr, typedValue, true)
        val color = typedValue.data
        ds.color = color
        ds.isFakeBoldText = true
        ds.isUnderlineText = true
    }
}
