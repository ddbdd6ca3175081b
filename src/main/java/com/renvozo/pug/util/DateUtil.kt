/*
 * Formats the current time in one of three fixed patterns through one shared SimpleDateFormat and
 * one shared Date, both guarded by a lock on the formatter. Each getter goes through format, which
 * first stamps the Date with the current time.
 */
package com.renvozo.pug.util

import android.annotation.SuppressLint

import com.renvozo.pug.core.Pug

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object DateUtil {

    @Retention(AnnotationRetention.SOURCE)
    annotation class FORMAT

    const val FORMAT_DATE_EN = "yyyy-MM-dd"
    const val FORMAT_DATETIME_EN = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_HOUR_EN = "HH:mm:ss.SSS"

    @SuppressLint("SimpleDateFormat")
    private val SDF = SimpleDateFormat(FORMAT_DATE_EN, Locale.US)
    private val sharedDate = Date()

    @JvmStatic
    val dateTime: String
        get() = format(FORMAT_DATETIME_EN, sharedDate)

    @JvmStatic
    val date: String
        get() = format(FORMAT_DATE_EN, sharedDate)

    @JvmStatic
    val hour: String
        get() = format(FORMAT_HOUR_EN, sharedDate)

    @JvmStatic
    val time: String
        get() {
            val date = sharedDate
            synchronized(SDF) { date.time = System.currentTimeMillis() }
            // Shaped like yyyy-MM-dd-HH:mm:ss.SSS; the two halves are formatted in separate calls.
            return format(FORMAT_DATE_EN, date) + '-' + format(FORMAT_HOUR_EN, date)
        }

    /**
     * Overwrites the passed Date with the current time before formatting, so the result never
     * reflects the Date's earlier value. The pattern swap and the format run under the lock
     * because the formatter is shared. Any failure is logged and yields UnknownTime.
     */
    @JvmStatic
    fun format(@FORMAT timeFormat: String, date: Date): String {
        try {
            synchronized(SDF) {
                date.time = System.currentTimeMillis()
                SDF.applyPattern(timeFormat)
                return SDF.format(date)
            }
        } catch (e: Exception) {
            Pug.printE("Pug-Internal", "format: $e")
        }
        return "UnknownTime"
    }
}
