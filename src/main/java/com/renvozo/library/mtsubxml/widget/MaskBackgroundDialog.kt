package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.renvozo.library.mtsubxml.R

/**
 * The SDK's alert window: a full-width dialog whose window background is the theme's mask
 * colour (talnenix_color_backgroundMaskOverlay), so the page behind is dimmed by the window itself.
 */
open class MaskBackgroundDialog(context: Context, @StyleRes themeResId: Int) :
    BaseDialog(context, themeResId) {

    override fun show() {
        window?.run {
            val maskValue = TypedValue()
            context.theme.resolveAttribute(R.attr.talnenix_color_backgroundMaskOverlay, maskValue, true)
            setBackgroundDrawable(ColorDrawable(maskValue.data))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        super.show()
    }
}
