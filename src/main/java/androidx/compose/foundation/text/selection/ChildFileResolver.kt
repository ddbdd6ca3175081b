package androidx.compose.foundation.text.selection

import java.io.File

class ChildFileResolver(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val kind: Int = i
    @JvmField val target: Any? = o

    override fun invoke(o: Any?): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        when (kind) {
            else -> {
                val directory = target as File
                val fileName = o as String
                // fileName is joined under directory; neither path is checked for existence here.
                return File(directory, fileName)
            }
        }
    }
}
