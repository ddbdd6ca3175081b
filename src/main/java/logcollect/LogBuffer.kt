/*
 * Keeps a bounded, time-stamped in-memory log that fills only while collecting is true. append
 * adds each entry under a lock on entries, then trims the oldest items so that at most maxSize
 * remain.
 */
package logcollect

import java.util.LinkedList

object LogBuffer {
    @JvmField
    val entries = LinkedList<LogEntry>()

    @JvmField
    var maxSize = 0

    @JvmField
    var collecting = false

    @JvmStatic
    fun append(tag: String, msg: String, e: Throwable?) {
        if (!collecting) return

        synchronized(entries) {
            entries.add(
                LogEntry(
                    tag, System.currentTimeMillis(),
                    msg, e
                )
            )
            // With maxSize left at 0, every appended entry is removed again at once. With maxSize
            // 3 and four entries, the first entry is dropped.
            while (entries.size > maxSize) {
                entries.removeFirst()
            }
        }
    }

    class LogEntry(
        val tag: String, val time: Long,
        val message: String, val throwable: Throwable?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LogEntry) return false
            return time == other.time && tag == other.tag &&
                message == other.message && throwable == other.throwable
        }

        /**
         * Combines the same four fields that equals compares, so equal entries hash alike.
         */
        override fun hashCode(): Int {
            var result = time.hashCode()
            result = result * 31 + tag.hashCode()
            result = result * 31 + message.hashCode()
            return result * 31 + (throwable?.hashCode() ?: 0)
        }

        override fun toString(): String =
            "LogEntity(time=$time, tag=$tag, msg=$message, throwable=$throwable)"
    }
}
