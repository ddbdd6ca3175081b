package com.renvozo.library.account.common.enums

/**
 * 登录页面的场景：全屏、半屏、广告半屏。type 是上报给账号服务的 login_scene_type / scene_type 值。
 */
enum class SceneType(val type: String) {
    FULL_SCREEN("full_screen"),
    HALF_SCREEN("half_screen"),
    AD_HALF_SCREEN("ad_half_screen")
}
