package com.renvozo.picchi.business.lora.view.entry

/**
 * 切换 Lora 按钮样式
 */
internal enum class SwitchLoraButtonStyle {
    /**
     * 明亮
     */
    Bright,

    /**
     * 柔和
     */
    Soft
}
