package androidx.compose.foundation.text.selection

import java.io.File

class M0_2(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val a: Int = i
    @JvmField val b: Any? = o

    override fun invoke(o: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        when (a) {
            else -> {
                val directory = b as File
                val fileName = o as String
                // fileName is joined under directory; neither path is checked for existence here.
                return File(directory, fileName)
            }
        }
    }
}
