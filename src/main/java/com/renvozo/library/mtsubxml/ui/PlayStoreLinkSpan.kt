/*
 * Clickable text span that opens the Play Store subscriptions page and draws as bold, underlined
 * text in the theme's link colour.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import app.pricing.ClickThrottle

class PlayStoreLinkSpan(private val context: Context) : ClickableSpan() {
    override fun onClick(view: View) {
        SSLog.d("getToGoogleLinkClickSpan", "getToGoogleLinkClickSpan")
        // When ClickThrottle.isThrottled() is true the tap only logs and opens nothing.
        if (!ClickThrottle.isThrottled()) TalneNix.openPlayStoreSubscriptions(context, "")
    }

    override fun updateDrawState(textPaint: TextPaint) {
        val tv = TypedValue()
        context.theme.resolveAttribute(R.attr.talnenix_color_contentLink, tv, true)
        // tv.data holds the resolved value, so the attribute must resolve to a colour in the
        // current theme.
        textPaint.color = tv.data
        textPaint.isFakeBoldText = true
        textPaint.isUnderlineText = true
    }
}
