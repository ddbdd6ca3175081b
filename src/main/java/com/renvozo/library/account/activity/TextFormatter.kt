/*
 * Formats the first count entries of args with String.format and shows the result in the given
 * TextView. A count above args.size pads the arguments with nulls.
 */
package com.renvozo.library.account.activity

import android.widget.TextView
import java.util.Arrays

object TextFormatter {

    @JvmStatic
    fun setFormattedText(
        args: Array<Any?>, count: Int,
        format: String,
        valueName: String,
        typeThreshold: TextView
    ) {
        val text = String.format(
            format,
            *Arrays.copyOf(args, count)
        )
        typeThreshold.text = text
    }
}
