/*
 * Prefixes each log message with the local time to the millisecond, the severity's icon and name,
 * and the tag when present. The clock is read once as epoch milliseconds, so the milliseconds and
 * the hour, minute and second come from the same instant. The zone is the device default at each
 * call.
 */
package app.logging

import com.renvozo.konnect.logger.Severity
import kotlinx.datetime.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.Instant
import java.time.ZoneId
import kotlinx.datetime.toKotlinTimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * [LogFormatter] that records the time in the system time zone when the log was written
 */
@OptIn(ExperimentalTime::class)
class TimestampFormatter : LogFormatter {
    override fun format(
        severity: Severity,
        tag: String?,
        message: String
    ): String {
        val ts = Clock.System.now().toEpochMilliseconds()
        val time = Instant.fromEpochMilliseconds(ts)
        val zoneId = ZoneId.systemDefault()

        val messageTime = time.toLocalDateTime(zoneId.toKotlinTimeZone())

        // Each field is zero-padded to two digits, so 9 hours, 5 minutes and 3 seconds become
        // 09:05:03.
        val hour = messageTime.hour.toString().padStart(2, '0')
        val minute = messageTime.minute.toString().padStart(2, '0')
        val second = messageTime.second.toString().padStart(2, '0')
        // ts % 1000 is the millisecond within the second: 1234 gives 234, and 7 pads to 007.
        val millis = (ts % 1000).toString().padStart(3, '0')

        return buildString {
            append("[")
                .append(hour)
                .append(":")
                .append(minute)
                .append(":")
                .append(second)
                .append(".")
                .append(millis)
                .append("][")
                .append(severity.icon)
                .append("][")
                .append(severity.toString())
                .append("]")
                .apply {
                    // A null tag adds nothing, so the severity bracket is followed directly by the
                    // space and the message.
                    tag?.let {
                        append("")
                            .append(it)
                            .append("")
                    }
                }
                .append(" ")
                .append(message)
        }
    }
}
