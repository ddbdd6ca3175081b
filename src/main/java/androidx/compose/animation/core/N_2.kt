/*
 * Five lambdas chosen by a. Indices 0 and 1 forward to VectorConvertersKt.e and
 * TextFieldKeyInput.b. Index 2 draws content with a faded top, index 3 returns no enter
 * transition, and index 4 or above passes "projectv2" to a string callback.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.renvozo.picchi.business.autoenhance.verticalInset

class N_2(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> VectorConvertersKt.e(value as Float)

        1 -> TextFieldKeyInput.b(value as TextFieldPreparedSelection)

        2 -> (value as ContentDrawScope).run {
            // The content is drawn first because DstIn keeps only the already-drawn pixels, scaled
            // by the gradient's alpha, so the top row starts fully hidden.
            drawContent()
            // Fades the top edge of the content through a transparent-to-white DstIn mask.
            if (size.height > 0f) {
                val sizeToFade = verticalInset.toPx()
                // endY is capped at the height: with a 24px inset on a 10px-tall area the gradient
                // ends at 10, so the whole area fades.
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.White,
                        ),
                        startY = 0f,
                        endY = sizeToFade.coerceAtMost(size.height),
                    ),
                    blendMode = BlendMode.DstIn,
                )
            }

            Unit
        }

        3 -> {
            value as AnimatedContentTransitionScope<*>
            EnterTransition.Companion.None
        }

        else -> {
            (value as (String?) -> Unit).invoke("projectv2")
            Unit
        }
    }
}
