/*
 * Draws one chip's content inside a caller's row. It shows a 24 dp circle filled with the
 * secondary gray and holding a centred IconFontRes glyph, then a 12 sp semibold text label. A
 * single instance is shared through EffectCapsuleRowLambdas.chipLambdaC, so invoke depends only on
 * its arguments and on the theme colors read through getColors.
 */
package app.ui.capsule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.IconFontRes
import app.foundation.style.getColors

class CapsuleChipScaffoldLambda : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer, intValue: Int) {

        // The body runs unless intValue masked by 17 equals 16 and the composer chooses to skip.
        // Bit 0 is forwarded as the flag argument. On a skip, skipToGroupEnd must run so the
        // composer moves past this group's stored content.
        if (composer.shouldExecute(
                (intValue and 17) != 16,
                (intValue and 1)
            )
        ) {
            if (isTraceInProgress()) {
                // The key equals the one given to composableLambdaInstance for this class. This
                // start is paired with the end after the Text, and both run only while tracing is
                // on.
                traceEventStart(
                    567278476,
                    intValue,
                    -1,
                    "com.renvozo.picchi.business.solratro.views.bottom.inputsection.capsule.ComposableSingletons\$EffectCapsuleRowKt.lambda\$567278476.<anonymous> (EffectCapsuleRow.kt:288)"
                )
            }
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(getColors(composer).backgroundSecondaryGray),
                contentAlignment = Alignment.Center
            ) {
                IconFontRes(
                    2131952700,
                    null,
                    getColors(composer).contentPrimary,
                    0.0f,
                    16.sp,
                    null,
                    composer,
                    24582,
                    42
                )
            }
            Text(
                text = stringResource(2131952270),
                color = getColors(composer).contentPrimary,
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
