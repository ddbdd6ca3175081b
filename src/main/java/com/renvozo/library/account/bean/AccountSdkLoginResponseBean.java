package com.renvozo.library.account.bean;

/**
 * 登录接口的返回：meta 为结果码与提示，response 为登录成功的令牌与用户信息。
 */
public class AccountSdkLoginResponseBean extends AccountApiResult<AccountSdkLoginSuccessBean> {
}
