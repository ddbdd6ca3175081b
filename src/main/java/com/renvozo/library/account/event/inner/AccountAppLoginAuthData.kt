package com.renvozo.library.account.event.inner

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean

/**
 * Event payload for an app-auth login.
 */
internal data class AccountAppLoginAuthData(
    val viewId: Int,
    val loginMethod: String,
    val platform: String,
    val loginSuccessBean: AccountSdkLoginSuccessBean
)
