package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.renvozo.library.mtsubxml.R

/**
 * Text view drawn in the icon font that the theme names (talnenix_font_icon_path, an asset path);
 * without the attribute the default typeface stays.
 */
class FontIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    init {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.talnenix_font_icon_path, typedValue, true)
        val fontPath = typedValue.string?.toString()
        if (fontPath != null) {
            val typeface = typefaces.getOrPut(fontPath) { Typeface.createFromAsset(context.assets, fontPath) }
            setTypeface(typeface)
        }
    }

    private companion object {
        /** Loaded once per asset path. */
        val typefaces = HashMap<String, Typeface>()
    }
}
