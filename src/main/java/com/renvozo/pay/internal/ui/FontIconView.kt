/*
 * Text view that, when created, resolves a font path from a theme attribute and applies the
 * typeface loaded from that asset path. It reuses one Typeface per path through a process-wide
 * map.
 */
package com.renvozo.pay.internal.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.renvozo.pay.R

internal class FontIconView(
    context: Context,
    attrs : AttributeSet?,
) : AppCompatTextView(context, attrs) {
    init {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(
            R.attr.talnenix_font_icon_path, typedValue, true
        )
        val fontPath = typedValue.string
        // When the resolved value carries no string, the view keeps its default typeface.
        if (fontPath != null) {
            // Typefaces are loaded from assets once and shared by path
            val typeface = TypefaceCache.typefaces.getOrPut(
                fontPath.toString()
            ) { Typeface.createFromAsset(context.assets, fontPath.toString()) }
            setTypeface(typeface)
        }
        // On API 33 and above, the top padding is set to 0 while the left, right and bottom
        // padding are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setPadding(paddingLeft, 0, paddingRight, paddingBottom)
        }
    }

    object TypefaceCache {
        val typefaces = hashMapOf<String, Typeface>()
    }
}
