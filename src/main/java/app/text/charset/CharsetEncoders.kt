/*
 * Encodes a range of characters into an exactly sized byte array: Strings go through toByteArray,
 * and other sequences go through encode on a wrapped CharBuffer.
 */
package app.text.charset

import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder

internal fun CharsetEncoder.encodeRange(charSequence: CharSequence, rangeStart: Int, rangeEnd: Int): ByteArray {
    if (charSequence is String && rangeStart == 0 && rangeEnd == charSequence.length) {
        return charSequence.toByteArray(charset())
    }
    if (charSequence is String) {
        return charSequence.substring(rangeStart, rangeEnd).toByteArray(charset())
    }
    // Unlike toByteArray, which substitutes replacement bytes, this call follows the encoder's
    // configured error actions and can throw CharacterCodingException.
    val encoded = encode(CharBuffer.wrap(charSequence, rangeStart, rangeEnd))

    // Reuse the backing array when it holds exactly the encoded bytes
    var bytes: ByteArray? = null
    // A backing array of 16 bytes that holds 12 encoded bytes fails the size check, so those 12
    // bytes are copied.
    if (encoded.hasArray() && encoded.arrayOffset() == 0) {
        val array = encoded.array()
        if (array.size == encoded.remaining()) {
            bytes = array
        }
    }
    if (bytes == null) {
        val copy = ByteArray(encoded.remaining())
        encoded.get(copy)
        return copy
    }
    return bytes
}

internal fun Charset.charsetName(): String = name()
