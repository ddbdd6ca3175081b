/*
 * Mirrors the same pattern with a different first branch. Mode 0 casts its arguments to a
 * SaverScope and a BaselineShift and returns Z's result. Every other mode runs loraEntryIcon with
 * the arguments taken as a Composer and changed flags, then returns Unit. loraEntryIcon centres a
 * 24 dp icon-font glyph, tinted from the current palette, inside a box that is 32 dp tall, with 4
 * dp of padding at the start and 6 dp at the end.
 */
package androidx.compose.ui.text

import app.R
import app.foundation.style.ColorPalette
import app.foundation.style.IconFont

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class v(val mode: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (mode) {
            0 -> Z(p1 as SaverScope, p2 as BaselineShift)
            else -> {
                // A composable lambda runs as (Composer, changed flags) at runtime.
                @Suppress("UNCHECKED_CAST")
                (loraEntryIcon as (Composer, Int) -> Unit).invoke(p1 as Composer, p2 as Int)
                Unit
            }
        }
    }
}

/**
 * Private to this file, so it does not clash with the value of the same name in u.kt, even though
 * both files share one package.
 */
private val loraEntryIcon: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .height(32.dp)
            .padding(start = 4.dp, end = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        IconFont.IconFontRes(
            resourceId = R.string.materialsymbolsroundlora,
            modifier = Modifier.size(24.dp),
            tint = ColorPalette.localPalette.current.contentWhite,
            fontSize = 24.sp,
        )
    }
}
