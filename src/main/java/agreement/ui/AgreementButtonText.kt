/*
 * Draws a one-line agreement button label as the content of a Compose row. When the composer can't
 * skip the group, it shows text in the given weight, at the size currently held in fontSize, and
 * cuts it off with an ellipsis after one line. A text-layout callback built over the same fontSize
 * state is remembered once and passed to Text, so the size read here and the callback share that
 * state. Trace events wrap the body only while tracing is on.
 */
package agreement.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.renvozo.picchi.business.aldedex.view.StateCallback

class AgreementButtonText(
    @JvmField val text: String,
    @JvmField val fontWeight: FontWeight,
    @JvmField val fontSize: MutableState<TextUnit>,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        intValue: Int,
    ) {
        // The body runs unless the composer reports that this group can be skipped; in that case
        // the else branch keeps the output from the last composition.
        if (composer.shouldExecute(intValue and 0x11 != 16, intValue and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1717927089,
                    intValue,
                    -1,
                    "com.renvozo.picchi.business.useragreement.AgreementButtonRow.<anonymous>.<anonymous> (SpecialUserAgreementScreen.kt:181)",
                )
            }
            // Reading fontSize.value during composition ties this label to that state, so a later
            // write to it recomposes the label at the new size.
            val unboxedFontSize = fontSize.value.unbox_impl()
            val ellipsis = TextOverflow.Ellipsis
            // This slot is remembered with no keys, so the callback is created on first
            // composition and the same instance is reused on every recomposition after that.
            var onTextLayout: Any? = composer.rememberedValue()
            if (onTextLayout === Composer.Companion_2.getEmpty()) {
                onTextLayout = StateCallback(fontSize, 1)
                composer.updateRememberedValue(onTextLayout)
            }
            TextKt.Text_Nvy7gAk(
                text,
                null,
                0L,
                null,
                unboxedFontSize,
                null,
                fontWeight,
                null,
                0L,
                null,
                null,
                0L,
                ellipsis,
                false,
                1,
                0,
                onTextLayout as Function1<*, *>,
                null,
                composer,
                0,
                1597824,
                176046,
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
