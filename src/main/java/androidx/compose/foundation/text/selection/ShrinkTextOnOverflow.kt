package androidx.compose.foundation.text.selection

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

class ShrinkTextOnOverflow(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val kind: Int = i
    @JvmField val target: Any? = o

    override fun invoke(o: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        when (kind) {
            else -> {
                val textSize = target as MutableState<TextUnit>
                val result = o as TextLayoutResult
                // Shrinks the text by 10% on each overflowing layout while it is larger than 8.sp
                if (result.hasVisualOverflow) {
                    // textSize must hold an sp value; comparing an em or unspecified size with
                    // 8.sp throws.
                    if (textSize.value > 8.sp) {
                        // Example: 20.sp becomes 18.sp, then 16.2.sp. The last step can drop below
                        // 8.sp, e.g. 8.5.sp becomes 7.65.sp.
                        textSize.value = textSize.value * 0.9f
                    }
                }
                return Unit
            }
        }
    }
}
