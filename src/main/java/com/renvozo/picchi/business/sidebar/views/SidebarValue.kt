package com.renvozo.picchi.business.sidebar.views

/**
 * 侧边栏状态枚举
 */
enum class SidebarValue {
    /** 侧边栏已关闭 */
    Closed,
    /** 侧边栏已打开 */
    Open
}
