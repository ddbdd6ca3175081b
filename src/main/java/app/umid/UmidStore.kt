/*
 * Writes a token from UmidProvider into private shared preferences once, and reads nested
 * length-prefixed sections out of a ByteBuffer. sliceSection reads a 4-byte length, returns a view
 * of that many bytes and moves the source past them. readPayload chains sliceSection through
 * several levels down to a final length-prefixed byte array. A malformed length makes the parse
 * return null instead of throwing.
 */
package app.umid

import android.content.Context
import umidtoken.UmidProvider
import java.nio.ByteBuffer

object UmidStore {
    @Synchronized
    fun saveUmid(context: Context?, appId: String) {
        // The token is created at most once, in the "xxxwww_v2" store. It is skipped if the key
        // already exists or there is no context.
        val store = context?.getSharedPreferences("xxxwww_v2", Context.MODE_PRIVATE)
        if (store != null && !store.contains("umidtk")) {
            try {
                val token = UmidProvider.createToken(UmidProvider.getInstance(), appId)
                store.edit().putString("umidtk", token).apply()
            } catch (e: Throwable) {
            }
        }
    }

    fun sliceSection(buffer: ByteBuffer): ByteBuffer? {
        if (buffer.remaining() < 4) {
            return null
        }
        // The length is read in the buffer's byte order, and the read moves the position 4 bytes
        // before the bounds check, so after a failed check the source stays 4 bytes further on.
        val sectionLen = buffer.int
        if (sectionLen < 0 || sectionLen > buffer.remaining()) {
            return null
        }
        val origin = buffer.limit()
        val start = buffer.position()
        val newEnd = start + sectionLen
        // Guards against int overflow of start + sectionLen. Example: a limit of 14 with position
        // 4 after the length read and sectionLen 6 gives newEnd 10, which passes.
        if (newEnd < start || newEnd > origin) {
            return null
        }
        buffer.limit(newEnd)
        // The limit is narrowed only so slice() covers exactly the section, and finally restores
        // the original limit even if slicing throws. The returned slice shares content with the
        // source and copies its byte order.
        return try {
            val section = buffer.slice()
            section.order(buffer.order())
            buffer.position(newEnd)
            section
        } finally {
            buffer.limit(origin)
        }
    }

    fun readPayload(src: ByteBuffer): ByteArray? {
        val s1 = sliceSection(src) ?: return null
        if (!s1.hasRemaining()) {
            return null
        }
        val s2 = sliceSection(s1) ?: return null
        val rs1 = sliceSection(s2) ?: return null
        val trash = ByteArray(rs1.remaining())
        rs1[trash]
        rs1.flip()
        rs1.position(0)
        // rs1 is rewound to its start, and its leading length is used to skip that many bytes
        // before the next section is sliced; a negative or oversized length returns null.
        val sig = rs1.int
        if (sig < 0 || sig > rs1.remaining()) {
            return null
        }
        rs1.position(rs1.position() + sig)
        val rs2 = sliceSection(rs1) ?: return null
        if (!rs2.hasRemaining()) {
            return null
        }
        // The innermost section holds one more length followed by that many bytes, which are
        // copied into a new array; a length of 0 gives an empty array, not null.
        val payloadLen = rs2.int
        if (payloadLen < 0 || payloadLen > rs2.remaining()) {
            return null
        }
        val out = ByteArray(payloadLen)
        rs2[out]
        return out
    }
}
