package androidx.compose.foundation.text.selection

import androidx.compose.ui.unit.Density
import java.io.File

class M0_2(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val a: Int = i
    @JvmField val b: Any? = o

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return androidx.compose.foundation.text.selection.d(b as Function0<Nothing>, o as Density)
            else -> {
                val directory = b as File
                val fileName = o as String
                // fileName is joined under directory; neither path is checked for existence here.
                return File(directory, fileName)
            }
        }
    }
}
