/*
 * Backs a generic two-argument function whose behaviour is fixed by mode. Mode 0 casts its
 * arguments to a SaverScope and a FontWeight and returns W's result. Any other mode treats the
 * arguments as a Composer and changed flags, runs introCardRow and returns Unit. introCardRow lays
 * out a full-width row, centred both ways, with a 22 dp icon, a 6 dp gap and the app_name string
 * in 16 sp semibold text tinted from the current palette.
 */
package androidx.compose.ui.text

import app.R
import app.foundation.style.ColorPalette

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class s(val mode: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (mode) {
            // An argument of the wrong type throws ClassCastException here instead of falling
            // through to the other branch.
            0 -> W(p1 as SaverScope, p2 as FontWeight)
            else -> {
                // A composable lambda runs as (Composer, changed flags) at runtime.
                @Suppress("UNCHECKED_CAST")
                (introCardRow as (Composer, Int) -> Unit).invoke(p1 as Composer, p2 as Int)
                Unit
            }
        }
    }
}

private val introCardRow: @Composable () -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services
        // announce only the text beside it.
        Image(
            painter = painterResource(id = R.drawable.icon),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
        )

        Spacer(Modifier.size(6.dp))

        Text(
            text = stringResource(R.string.app_name),
            color = ColorPalette.localPalette.current.contentWhite,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
