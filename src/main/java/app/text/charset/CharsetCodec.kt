package app.text.charset

import Cb.c_2
import kotlinx.io.Sink
import kotlinx.io.Source
import kotlinx.io.q
import kotlinx.io.r_2
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import kotlin.text.Charsets

internal fun CharsetDecoder.decodeToString(input: Source): String {
    // Capacity is clamped to Int.MAX_VALUE so toInt cannot overflow.
    val builder = StringBuilder(minOf(Int.MAX_VALUE.toLong(), input.d().c).toInt())
    // UTF-8 goes through r_2.b; other charsets read all bytes and decode with charset().
    if (charset() == Charsets.UTF_8) {
        builder.append(r_2.b(input))
    } else {
        c_2.b(input)
        val bytes = q.d(-1, input)
        Sb.a_2(bytes)
        builder.append(String(bytes, charset()))
    }
    return builder.toString()
}

internal fun CharsetEncoder.encodeInto(destination: Sink, charSequence: CharSequence, rangeStart: Int, rangeEnd: Int) {
    var start = rangeStart
    // The whole range is encoded and written at once, so start moves to rangeEnd and one write
    // ends the loop; an empty range writes nothing.
    while (start < rangeEnd) {
        val bytes = encodeRange(charSequence, start, rangeEnd)
        destination.write(bytes, 0, bytes.size)
        val written = bytes.size
        check(written >= 0)
        start = rangeEnd
    }
}
