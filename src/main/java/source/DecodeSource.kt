package source

import java.io.IOException
import java.io.InputStream

/**
 * Where a live photo's bytes come from (a file or a content uri). Each stream() call opens a new
 * stream at the start of the data; null when the data can't be opened.
 */
interface DecodeSource {
    /** Size of the data in bytes; 0 when unknown. */
    fun length(): Long

    @Throws(IOException::class)
    fun stream(): InputStream?
}
