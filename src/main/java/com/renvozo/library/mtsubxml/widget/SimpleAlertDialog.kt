package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * 简单提示框: 标题、消息与一个确认按钮, 由 [SimpleBuilder] 按对话框主题创建
 */
object SimpleAlertDialog {

    class SimpleBuilder(private val context: Context) {
        var cancelable: Boolean = true
        var title: String? = null
        var message: String? = null

        /** 消息字号 (dp), 0 保持主题字号 */
        var messageTextSize: Int = 0
        var positiveButtonText: String? = null
        var positiveButtonListener: DialogInterface.OnClickListener? = null

        fun create(themeResId: Int): AlertDialog {
            val dialog = AlertDialog.Builder(context, themeResId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setCancelable(cancelable)
                .create()
            dialog.setCanceledOnTouchOutside(cancelable)
            val textSize = messageTextSize
            if (textSize > 0) {
                dialog.setOnShowListener {
                    dialog.findViewById<TextView>(android.R.id.message)
                        ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
                }
            }
            return dialog
        }
    }
}
