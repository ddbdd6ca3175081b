/*
 * Six instruction kinds, each paired with its label string value.
 */
package com.renvozo.picchi.businessv2.main.event

// 指令类型
enum class InstructionTypeV2(val value: String) {
    PRESET("一键出片"),
    FREE("自由"),
    AVATAR("分身"),
    MAKEUP("学TA化妆"),
    NATIVE("精修"),
    AUTO_ENHANCE("简修"),
}
