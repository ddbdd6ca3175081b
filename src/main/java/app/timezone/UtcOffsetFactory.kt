/*
 * Builds kotlinx UtcOffset values from optional hour, minute and second parts, or by parsing text
 * with a java.time formatter. It turns java.time errors into the exception types that callers of
 * the kotlinx API expect.
 */
package app.timezone

import java.time.DateTimeException
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

import kotlinx.datetime.DateTimeFormatException
import kotlinx.datetime.UtcOffset

object UtcOffsetFactory {
    @JvmField
    val lazyFirst = lazy(FirstOffsetInitializer())

    @JvmField
    val lazySecond = lazy(SecondOffsetInitializer())

    @JvmField
    val lazyThird = lazy(ThirdOffsetInitializer())

    @JvmStatic
    fun ofOffset(
        hours: Int?,
        minutes: Int?,
        seconds: Int?,
    ): UtcOffset =
        try {
            when {
                // Hours take precedence, and missing minutes or seconds count as 0, so 5, null,
                // null gives +05:00. Mixed signs, or totals beyond 18 hours, throw and surface as
                // IllegalArgumentException.
                hours != null -> {
                    UtcOffset(
                        ZoneOffset.ofHoursMinutesSeconds(
                            hours,
                            minutes ?: 0,
                            seconds ?: 0
                        )
                    )
                }

                // For example, 90 minutes becomes 1 h 30 min, and -90 becomes -1 h -30 min,
                // because Kotlin division truncates toward zero and so keeps the signs consistent.
                minutes != null -> {
                    // Without hours, the minutes are split into hours and remaining minutes.
                    UtcOffset(ZoneOffset.ofHoursMinutesSeconds(minutes / 60, minutes % 60, seconds ?: 0))
                }

                else -> {
                    UtcOffset(ZoneOffset.ofTotalSeconds(seconds ?: 0))
                }

            }
        } catch (e: DateTimeException) {
            throw IllegalArgumentException(e)
        }

    @JvmStatic
    fun parseOffset(offsetString: String, formatter: DateTimeFormatter): UtcOffset =
        try {
            val offset = formatter.parse(offsetString, ZoneOffsetQuery())
            UtcOffset(offset as ZoneOffset)
        } catch (e: DateTimeException) {
            throw DateTimeFormatException(e)
        }
}
