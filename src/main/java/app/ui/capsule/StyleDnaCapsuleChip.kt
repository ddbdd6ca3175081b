/*
 * Renders the style chip's row content: a StyleDnaAvatar for the captured effect, then a 12 sp
 * semibold label in contentPrimary from LocalPicchiColors. Unlike the creator and makeup chips, it
 * takes a single ValidLoraData instead of a list.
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
import com.renvozo.picchi.business.main.lora.ValidLoraData

class StyleDnaCapsuleChip(val effect: ValidLoraData) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, intValue: Int) {
        // shouldExecute gets true whenever intValue masked by 17 differs from 16. Otherwise the
        // composer may skip, and then skipToGroupEnd runs in place of the body.
        if (composer.shouldExecute((intValue and 17) != 16, intValue and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    792419761,
                    intValue,
                    -1,
                    "com.renvozo.picchi.business.solratro.views.bottom.inputsection.capsule.StyleDNACapsuleChip.<anonymous> (EffectCapsuleRow.kt:214)"
                )
            }
            StyleDnaAvatar(
                effect,
                composer,
                0
            )
            val label = stringResource(2131953341)
            if (isTraceInProgress()) {
                traceEventStart(
                    -399514978,
                    6,
                    -1,
                    "com.renvozo.picchi.foundation.style.PicchiTheme.<get-colors> (Theme.kt:92)"
                )
            }
            // consume reads the current LocalPicchiColors value, so this group recomposes when a
            // provider supplies different colors.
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
