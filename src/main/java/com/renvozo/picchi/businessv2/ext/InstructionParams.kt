package com.renvozo.picchi.businessv2.ext

import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2

// 指令参数封装
@Suppress("unused")
internal class InstructionParams(
    val presetId: String?,
    val type: InstructionTypeV2?,
    val freeId: String?,
    val avatarId: Long?,
    val makeupText: String?,
    val bubbleId: String?,
    val styleId: String?,
)
