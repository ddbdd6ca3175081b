/*
 * Lists named navigation targets, each with a display label.
 */
package com.renvozo.picchi.business.splash

/** 导航目标描述。 */
enum class NavigationDestination(val displayName: String) {
    LOGIN("登录/账号"),
    MAIN("首页"),
    ALBUM("相册"),
    LORA("Lora"),
    SETTING("设置"),
    OTHER("其他测试页面")
}
