package com.renvozo.picchi.business.sidebar.views

/**
 * 侧边栏登录触发方式
 */
enum class SidebarLoginTrigger {
    /**
     * Declaration order sets the ordinals, so reordering changes them.
     */
    TOP,      // 顶部登录入口
    CENTER    // 中心登录入口
}
