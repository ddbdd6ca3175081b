/*
 * Lists three outcomes, with ordinals Success 0, Cancelled 1 and Failed 2.
 */
package com.renvozo.picchi.business.guest

/**
 * 游客登录的结果。
 */
enum class GuestLoginResult {
    Success,
    Cancelled,
    Failed
}
