package com.renvozo.library.account.util

/**
 * The "subscribe to emails" row of the email pages: whether it is shown and checked. Email
 * requests carry the choice only while the row is shown.
 */
object AccountEmailSubscribeStatusUtil {
    private const val PARAM_EMAIL_SUBSCRIBE = "email_subscribe"

    @Volatile
    private var visible = false

    @Volatile
    private var checked = false

    @JvmStatic
    fun updateStatus(visible: Boolean, checked: Boolean) {
        this.visible = visible
        this.checked = checked
    }

    @JvmStatic
    fun updateChecked(checked: Boolean) {
        this.checked = checked
    }

    /** Adds email_subscribe = 1 or 0 when the row is shown; otherwise leaves the params alone. */
    @JvmStatic
    fun injectToParams(params: MutableMap<String, String>) {
        if (visible) {
            params[PARAM_EMAIL_SUBSCRIBE] = if (checked) "1" else "0"
        }
    }
}
