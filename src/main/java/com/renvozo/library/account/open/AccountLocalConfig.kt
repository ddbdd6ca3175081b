/*
 * Holds an optional default email login type for local configuration; null means none is set, and
 * the companion constants give the three values it may take.
 */
package com.renvozo.library.account.open

class AccountLocalConfig {

    //此处定义一个本地邮箱登录的默认方式，用于本地配置
    var emailLoginType: Int? = null

    companion object {
        /**
         * 邮箱登录方式
         *
         * 密码登录
         */
        const val EMAIL_LOGIN_TYPE_PASSWORD = 1

        /**
         * 邮箱登录方式
         *
         * 验证码登录
         */
        const val EMAIL_LOGIN_TYPE_VERIFY_CODE = 2

        /**
         * 邮箱登录方式
         *
         * 邮箱链接
         */
        const val EMAIL_LOGIN_TYPE_EMAIL_LINK = 3
    }
}
