package com.renvozo.konnect.core.io

import java.io.File

/**
 * Bytes to be written to a file in one go (see [encodeToBuffer]).
 */
class BytesWriter(val bytes: ByteArray) {

    /** Writes the bytes to [path], creating its parent folders; false when the write fails. */
    fun writeToFile(path: String): Boolean =
        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            true
        } catch (e: Exception) {
            false
        }
}
