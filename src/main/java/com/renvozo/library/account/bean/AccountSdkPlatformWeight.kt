package com.renvozo.library.account.bean

/**
 * 登录平台的排序权重：国内与海外各一个（AccountSdkPlatform 的每个平台带一份）。
 */
class AccountSdkPlatformWeight(val weight: Int, val abroadWeight: Int)
