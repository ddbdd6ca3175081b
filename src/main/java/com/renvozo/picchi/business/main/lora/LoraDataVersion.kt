/*
 * Versions of the data structure, each paired with an integer version number.
 */
package com.renvozo.picchi.business.main.lora

// 数据结构版本
enum class LoraDataVersion(val versionNum: Int) {
    V0(0),
    V1(1)
}
