package com.renvozo.library.account.util

import com.renvozo.library.account.R

/**
 * Look of the login pages: top bar icons, the help (FAQ) entry, the slogan and logo of the login
 * page, and the app icon of the cloud-disk page. These are the SDK's own defaults.
 */
object AccountSdkUiManager {
    @JvmStatic
    fun getTopBarCloseResId(): Int = R.drawable.accountsdk_top_bar_close

    @JvmStatic
    fun getTopBarBackIconResId(): Int = R.drawable.accountsdk_top_bar_back

    @JvmStatic
    fun getTopHelpIconResId(): Int = R.drawable.accountsdk_top_bar_help

    @JvmStatic
    fun isShowFAQIcon(): Boolean = true

    @JvmStatic
    fun isSupportMaterialDesign(): Boolean = false

    /** Whether the region lists show an arrow on entries that have a next level. */
    @JvmStatic
    fun getSupportCountryArrow(): Boolean = true

    /** 0 keeps the top bar's own margins. */
    @JvmStatic
    fun getTopBarBackIconMarginLeft(): Int = 0

    @JvmStatic
    fun getLoginSloganResId(): Int = R.string.accountsdk_login_slogan

    /** Null keeps the slogan view's default layout. */
    @JvmStatic
    fun getLoginSloganLayoutConfig(): LoginSloganLayoutConfig? = null

    /** Empty shows the slogan text instead of a logo. */
    @JvmStatic
    fun getLoginLogoUrl(): String = ""

    /** 0 shows the app's own icon. */
    @JvmStatic
    fun getAppIconResId(): Int = 0
}
