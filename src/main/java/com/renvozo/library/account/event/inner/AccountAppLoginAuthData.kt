package com.renvozo.library.account.event.inner

import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean

/**
 * Event payload for an app-auth login. loginMethod and platform must hold values from the
 * annotated AccountLoginAuthViewInfo constant sets.
 */
internal data class AccountAppLoginAuthData(
    val viewId: Int,
    @AccountLoginAuthViewInfo.LoginMethod
    val loginMethod: String,
    @AccountLoginAuthViewInfo.Platform
    val platform: String,
    val loginSuccessBean: AccountSdkLoginSuccessBean
)
