package com.renvozo.library.account.webauth

import com.renvozo.library.account.bean.AccountAuthBean
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountSdkLog
import com.renvozo.webview.core.CommonCookieManager

/**
 * CookieData
 *
 * 用于网页端数据交换 Cookie 信息获取
 */

/**
 * Cookie 数据
 */
internal data class CookieData(
    // token 过期时间
    private val tokenExpire: String?,
    // web 端 access_token
    private val webToken: String?,
    // 认证后的用户信息
    private val authBean: AccountAuthBean.AuthBean
) {
    /**
     * 生成用户 token cookie string
     *
     * @return string, 返回用户 cookie token 信息，格式如
     * `__mt_access_token__=token; expires=expire`
     */
    private val token: String
        get() = "__mt_access_token__=$webToken; expires=$tokenExpire"

    /**
     * 生成用户 client id cookie string
     *
     * @return string, 返回用户 cookie client id 信息，client id 为空时返回 null，格式如
     * `__mt_client_id__=client_id; expires=expire`
     */
    private val clientId: String?
        get() {
            if (authBean.getClient_id() != null && !authBean.getClient_id().isEmpty()) {
                return "__mt_client_id__=" + authBean.getClient_id() + ";" + " expires=" + tokenExpire
            }
            return null
        }

    /**
     * 生成宿主 account client id cookie string
     *
     * @return string, 返回宿主 account client id cookie 信息，格式如
     * `__mt_account_client_id__=host_client_id; expires=expire`
     */
    private val accountClientId: String
        get() = "__mt_account_client_id__=" + MTAccount.getHostClientId() + ";" + " expires=" + tokenExpire

    /**
     * 写入系统持久 cookie 存储
     *
     * @param commonCookieManager 网页中 cookie 的管理者
     */
    fun writeToSystemCookie(commonCookieManager: CommonCookieManager) {
        commonCookieManager.setCookie(authBean.getHost(), token)
        clientId?.let {
            commonCookieManager.setCookie(authBean.getHost(), it)
        }

        // 写入 __mt_account_client_id__
        commonCookieManager.setCookie(authBean.getHost(), accountClientId)

        if (AccountSdkLog.getDebugLevel() != AccountSdkLog.DebugLevel.NONE) {
            AccountSdkLog.d("Write Cookie !Host=" + authBean.getHost())
        }
    }

    /**
     * 数据转换字符串
     *
     * @return string, `{tokenExpire:expire,webToken:token,authBean}`
     */
    override fun toString(): String {
        return "{tokenExpire:$tokenExpire,webToken:$webToken,$authBean}"
    }
}
