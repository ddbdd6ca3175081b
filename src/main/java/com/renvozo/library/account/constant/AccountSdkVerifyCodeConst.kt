package com.renvozo.library.account.constant

/**
 * 短信验证码位数
 * There are 6 verification code.
 */
internal const val ACCOUNT_SDK_VERIFY_CODE_LENGTH = 6
