/*
 * With mode 0 it passes the captured Recomposer and the Throwable argument to Recomposer.h;
 * otherwise it writes the layout's height in pixels into the captured MutableState<Int>.
 */
package androidx.compose.runtime

import androidx.compose.ui.layout.LayoutCoordinates

class ProductListDialogFragment(
    val captured: Any,
    val mode: Int,
) : Function1<Any?, Any?> {
    override operator fun invoke(it: Any?): Any? {
        when (mode) {
            0 -> return Recomposer.h(captured as Recomposer, it as Throwable)
            else -> {
                val rt = captured as MutableState<Int>
                val coordinates = it as LayoutCoordinates
                rt.value = coordinates.size.height
                return Unit
            }
        }
    }
}
