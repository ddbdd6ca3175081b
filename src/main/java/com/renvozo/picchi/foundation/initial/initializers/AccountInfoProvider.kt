package com.renvozo.picchi.foundation.initial.initializers

import com.renvozo.library.account.open.MTAccount
import com.renvozo.picchi.basic.UrlInfo
import com.renvozo.picchi.foundation.service.AccountManager

/**
 * The app's account as the Picchi SDK's provider (PicchiConfigInitializer sets it). Read from
 * AccountManager on every access, so a sign-in or sign-out shows at once.
 */
class AccountInfoProvider : UrlInfo {
    override val accessToken: String? get() = AccountManager.getAccessToken()

    // AccountManager gives "" when there is no user; that reads as signed out.
    override val uid: String? get() = AccountManager.getUserId().takeIf { it.isNotEmpty() && AccountManager.isLogin() }

    override val appId: String? get() = MTAccount.getHostClientId()
}
