/*
 * Maps integer message-type codes to named kinds and decides which kinds need a notification:
 * fromValue turns a code into an entry, and needNotify classifies it.
 */
package com.renvozo.picchi.foundation.http.bean

enum class MessageType(val value: Int) {
    UNKNOWN(-1),          // 未知消息类型
    INITIAL(0),           // 初始化聊天
    ANALYTICS(1),         // 仅分析提示词
    AGENT_EDIT(2),        // agent修图
    LAYER_FLOW(3),        // 抠图等图层的基础工具
    NATIVE_EDIT(4),       // native修图(直接调用tool）
    LORA_EDIT(5),         // lora修图
    PRESET_EDIT(6),       // 预设滤镜
    CREATOR_DNA(7),       // 创作基因
    MAKEUP_EDIT(8),       // 试用大模型化妆
    AUTO_ENHANCE(9);       // 一键增强

    companion object {
        fun fromValue(value: Int): MessageType {
            // Any code that matches no entry, such as 42, falls back to UNKNOWN instead of
            // throwing.
            return entries.find { it.value == value } ?: UNKNOWN
        }
    }

    fun needNotify(): Boolean {
        // This when covers every entry, so a new entry won't compile until it is classified here.
        return when (this) {
            UNKNOWN, INITIAL, ANALYTICS, NATIVE_EDIT -> false
            AGENT_EDIT, PRESET_EDIT, LAYER_FLOW, LORA_EDIT, CREATOR_DNA, MAKEUP_EDIT, AUTO_ENHANCE -> true
        }
    }
}
