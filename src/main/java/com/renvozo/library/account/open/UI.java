package com.renvozo.library.account.open;

/**
 * 登录页的形式：全屏或半屏。
 */
public enum UI {
    FULL_SCREEN,
    HALF_SCREEN
}
