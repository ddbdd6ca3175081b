/*
 * Four lambdas chosen by a. Index 0 passes a 2D vector to VectorConvertersKt.i, and index 1
 * forwards a TextFieldValue to TextFieldKeyInputKt.b. Index 2 returns no enter transition. Index 3
 * or above reads column 0 of the cursor argument as a non-null string, naming it "cursor".
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.text.TextFieldKeyInputKt
import androidx.compose.ui.text.input.TextFieldValue
import com.renvozo.picchi.foundation.db.CursorNonNullStringReader

class T_2(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    public override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> VectorConvertersKt.i(value as AnimationVector2D)

        1 -> TextFieldKeyInputKt.b(value as TextFieldValue)

        2 -> {
            value as AnimatedContentTransitionScope<*>
            EnterTransition.Companion.None
        }

        else -> CursorNonNullStringReader.readNonNullString(0, value as O0.c_2, "cursor")
    }
}
