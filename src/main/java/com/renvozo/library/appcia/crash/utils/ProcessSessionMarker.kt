/*
 * Writes a process id and start time as a versioned, pipe-separated string and reads it back, so
 * serialize and parse round-trip any positive pair.
 */
package com.renvozo.library.appcia.crash.utils

internal data class ProcessSessionMarker(
    val pid: Int,
    val startTimeMs: Long,
) {
    fun serialize(): String {
        return "$VERSION|$pid|$startTimeMs"
    }

    companion object {
        private const val VERSION = 1

        /**
         * Returns null for null input, a part count other than three, a version other than 1,
         * non-numeric fields, or a pid or time not above zero; "1|42|5" parses, "1|0|5" does not.
         */
        fun parse(raw: String?): ProcessSessionMarker? {
            val parts = raw?.split('|') ?: return null
            if (parts.size != 3) {
                return null
            }
            val version = parts[0].toIntOrNull() ?: return null
            if (version != VERSION) {
                return null
            }
            val pid = parts[1].toIntOrNull() ?: return null
            val startTimeMs = parts[2].toLongOrNull() ?: return null
            if (pid <= 0 || startTimeMs <= 0L) {
                return null
            }
            return ProcessSessionMarker(pid = pid, startTimeMs = startTimeMs)
        }
    }
}
