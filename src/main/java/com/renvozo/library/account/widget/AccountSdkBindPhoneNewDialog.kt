package com.renvozo.library.account.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.renvozo.library.account.bean.AccountSdkIsRegisteredBean

/**
 * "This phone is already bound to another account": the message, the account the phone belongs
 * to and the current one (nicknames), and a confirm and a cancel button. Built with [Builder].
 */
class AccountSdkBindPhoneNewDialog private constructor(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var subTitle: CharSequence? = null
        private var contentText: CharSequence? = null
        private var confirmText: CharSequence? = null
        private var cancelText: CharSequence? = null
        private var historyUser: AccountSdkIsRegisteredBean.UserData? = null
        private var currentUser: AccountSdkIsRegisteredBean.UserData? = null
        private var cancelableOnTouch = true
        private var onConfirm: ((Dialog) -> Unit)? = null
        private var onCancel: ((Dialog) -> Unit)? = null

        fun setSubTitle(text: CharSequence?) = apply { subTitle = text }
        fun setContentText(text: CharSequence?) = apply { contentText = text }
        fun setConfirmText(text: CharSequence?) = apply { confirmText = text }
        fun setCancelStr(text: CharSequence?) = apply { cancelText = text }
        fun setHistoryUser(user: AccountSdkIsRegisteredBean.UserData?) = apply { historyUser = user }
        fun setCurrentUser(user: AccountSdkIsRegisteredBean.UserData?) = apply { currentUser = user }
        fun setCancelableOnTouch(cancelable: Boolean) = apply { cancelableOnTouch = cancelable }
        fun setConfirmOnClick(listener: (Dialog) -> Unit) = apply { onConfirm = listener }
        fun setCancelOnClick(listener: (Dialog) -> Unit) = apply { onCancel = listener }

        fun create(): AccountSdkBindPhoneNewDialog {
            val dialog = AccountSdkBindPhoneNewDialog(context)
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL
            root.gravity = Gravity.CENTER_HORIZONTAL
            val pad = (24 * context.resources.displayMetrics.density).toInt()
            root.setPadding(pad, pad, pad, pad)
            fun text(value: CharSequence?) {
                if (value.isNullOrEmpty()) return
                root.addView(TextView(context).apply { text = value; gravity = Gravity.CENTER })
            }
            text(contentText)
            text(subTitle)
            text(historyUser?.screen_name)
            text(currentUser?.screen_name)
            root.addView(Button(context).apply {
                text = confirmText
                setOnClickListener { onConfirm?.invoke(dialog) ?: dialog.dismiss() }
            })
            root.addView(Button(context).apply {
                text = cancelText
                setOnClickListener { onCancel?.invoke(dialog) ?: dialog.dismiss() }
            })
            dialog.setContentView(root)
            dialog.setCanceledOnTouchOutside(cancelableOnTouch)
            return dialog
        }
    }
}
