/*
 * Renders the makeup chip's row content: an AvatarStack over the captured items, then a 12 sp
 * semibold label colored from LocalPicchiColors. It follows the creator chip step for step and
 * differs only in its label and trace key.
 */
package app.ui.capsule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.foundation.style.LocalPicchiColors
import java.util.ArrayList

class MakeupCapsuleChip(val items: ArrayList<Any?>) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, intValue: Int) {
        // An intValue of 16 or 18 masks to 16 and lets the composer skip. An intValue of 0 or 17
        // masks to something else and forces the body to run.
        if (composer.shouldExecute((intValue and 17) != 16, intValue and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -237275824,
                    intValue,
                    -1,
                    "com.renvozo.picchi.business.solratro.views.bottom.inputsection.capsule.MakeupCapsuleChip.<anonymous> (EffectCapsuleRow.kt:148)"
                )
            }
            AvatarStack(
                items,
                composer,
                0
            )
            val label = stringResource(2131952885)
            if (isTraceInProgress()) {
                // This nested section covers only the colors read and ends before the Text, so the
                // outer section is closed last.
                traceEventStart(
                    -399514978,
                    6,
                    -1,
                    "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)"
                )
            }
            val colors = composer.consume(LocalPicchiColors)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            Text(
                text = label,
                color = colors.contentPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
