/*
 * Enumerates the kinds of popup the home screen can show.
 */
package com.renvozo.picchi.business.home

/**
 * 首页弹窗类型。
 */
internal enum class HomePopup {
    Redeem,
    LoraReply,
    LoraResult,
    Operational
}
