package com.renvozo.library.account.webauth.parse

/**
 * The kinds of account data that AccountSdkTokenBroadcastReceiver accepts, by the "scheme" field
 * of the broadcast: a web sign-in to take over (loginConnected), and a web page asking to open the
 * login (webOpenLogin).
 */
enum class AccountSdkCommandData(val scheme: String) {
    LOGIN_CONNECT("loginConnected"),
    WEB_OPEN_LOGIN("webOpenLogin");

    fun getSchemeProcessor(): AccountSdkBroadcastDataParse? = when (this) {
        LOGIN_CONNECT -> AccountSdkBroadcastLoginConnect()
        WEB_OPEN_LOGIN -> AccountSdkBroadcastWebOpenLogin()
    }

    companion object {
        /** The kind named by scheme, or null for an unknown one. */
        @JvmStatic
        fun setScheme(scheme: String?): AccountSdkCommandData? = values().firstOrNull { it.scheme == scheme }
    }
}
