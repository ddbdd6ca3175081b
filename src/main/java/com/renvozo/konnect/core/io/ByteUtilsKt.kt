/*
 * Decodes little-endian 64-bit values from byte arrays and wraps a string's UTF-8 bytes in a
 * BytesWriter.
 */
package com.renvozo.konnect.core.io

internal fun readLongLe(
    offset: Int,
    bytes: ByteArray,
): Long {
    // The byte at offset holds the lowest bits, so 01 followed by seven zero bytes gives 1;
    // offset+7 must lie inside the array.
    return ((bytes[offset + 7].toLong() shl 56)
            or ((bytes[offset + 6].toLong() and 0xffL) shl 48)
            or ((bytes[offset + 5].toLong() and 0xffL) shl 40)
            or ((bytes[offset + 4].toLong() and 0xffL) shl 32)
            or ((bytes[offset + 3].toLong() and 0xffL) shl 24)
            or ((bytes[offset + 2].toLong() and 0xffL) shl 16) or ((bytes[offset + 1].toLong() and 0xffL) shl 8) or (bytes[offset].toLong() and 0xffL))
}

internal fun String.encodeToBuffer(): BytesWriter = BytesWriter(encodeToByteArray())
