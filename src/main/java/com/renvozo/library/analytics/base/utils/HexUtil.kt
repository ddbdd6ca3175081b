package com.renvozo.library.analytics.base.utils

/** Hex and key helpers of the SDK's request encoding. */
object HexUtil {
    /** "0a1B" -> [0x0a, 0x1b]; an odd trailing digit is ignored. */
    @JvmStatic
    fun parseHexString(hex: String): ByteArray =
        ByteArray(hex.length / 2) { i -> hex.substring(2 * i, 2 * i + 2).toInt(16).toByte() }

    /** XORs [data] with the UTF-8 bytes of [key], repeated; a null or empty key leaves data as is. */
    @JvmStatic
    fun xorWithKey(data: ByteArray, key: String?): ByteArray {
        val k = key?.toByteArray(Charsets.UTF_8)
        if (k == null || k.isEmpty()) return data.copyOf()
        return ByteArray(data.size) { i -> (data[i].toInt() xor k[i % k.size].toInt()).toByte() }
    }
}
