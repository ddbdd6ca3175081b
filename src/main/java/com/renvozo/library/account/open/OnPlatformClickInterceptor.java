package com.renvozo.library.account.open;

/**
 * 宿主对第三方登录平台点击的拦截（经 AccountInitInfo / MTAccount 设置与取出）。
 */
public interface OnPlatformClickInterceptor {
}
