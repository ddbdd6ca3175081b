package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * The SDK's two-button alert (title, optional message, negative and positive button), built in
 * the pay window's theme.
 */
object TwoButtonAlertDialog {

    class Builder(private val context: Context) {
        @JvmField var cancelable: Boolean = true
        @JvmField var title: String? = null
        @JvmField var message: String? = null
        private var negativeText: String? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var positiveText: String? = null
        private var positiveListener: DialogInterface.OnClickListener? = null

        fun setTitle(@StringRes textRes: Int): Builder {
            title = context.getString(textRes)
            return this
        }

        fun setNegativeButton(@StringRes textRes: Int, listener: DialogInterface.OnClickListener?): Builder {
            negativeText = context.getString(textRes)
            negativeListener = listener
            return this
        }

        fun setPositiveButton(@StringRes textRes: Int, listener: DialogInterface.OnClickListener?): Builder {
            positiveText = context.getString(textRes)
            positiveListener = listener
            return this
        }

        fun create(themeResId: Int): AlertDialog {
            val dialog = AlertDialog.Builder(context, themeResId)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelable(cancelable)
                .create()
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
