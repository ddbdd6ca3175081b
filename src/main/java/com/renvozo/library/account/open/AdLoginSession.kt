package com.renvozo.library.account.open

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * A login started from an ad pop-up: the ad picture, the look of its buttons and close icon, and
 * an optional agreement that replaces the default ones. Colours of 0 and empty texts keep the
 * page's own look.
 */
class AdLoginSession private constructor(builder: Builder) {
    val adUrl: String = builder.adUrl
    val closeIcon: String = builder.closeIcon
    val btnTitle: String = builder.btnTitle
    val btnTextColor: Int = builder.btnTextColor
    val otherBtnTextColor: Int = builder.otherBtnTextColor
    /** The button colour (0: none configured). */
    val btnBackgroundColor: Int = builder.btnBackgroundColor
    val agreementName: String? = builder.agreementName
    val agreementUrl: String? = builder.agreementUrl
    val isVerify: Boolean = builder.isVerify
    val loginScene: String? = builder.loginScene

    /** A rounded button in the configured colour, or null when none is configured. */
    val btnBackgroundDrawable: Drawable? = builder.btnBackgroundColor.takeIf { it != 0 }?.let {
        GradientDrawable().apply {
            setColor(it)
            cornerRadius = BUTTON_CORNER_RADIUS
        }
    }

    class Builder(internal val adUrl: String) {
        internal var closeIcon = ""
        internal var btnTitle = ""
        internal var btnTextColor = 0
        internal var otherBtnTextColor = 0
        internal var btnBackgroundColor = 0
        internal var agreementName: String? = null
        internal var agreementUrl: String? = null
        internal var isVerify = false
        internal var loginScene: String? = null

        fun closeIcon(url: String) = apply { closeIcon = url }

        fun btnTitle(title: String) = apply { btnTitle = title }

        fun btnTextColor(color: Int) = apply { btnTextColor = color }

        fun otherBtnTextColor(color: Int) = apply { otherBtnTextColor = color }

        fun btnBackgroundColor(color: Int) = apply { btnBackgroundColor = color }

        fun build() = AdLoginSession(this)
    }

    private companion object {
        const val BUTTON_CORNER_RADIUS = 100f
    }
}
