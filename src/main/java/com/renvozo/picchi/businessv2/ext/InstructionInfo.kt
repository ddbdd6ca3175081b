package com.renvozo.picchi.businessv2.ext

import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2

/* ====================================================================================================
// Instruction info
// ==================================================================================================== */

internal class InstructionInfo(
    val presetId: String?,
    val instructionType: InstructionTypeV2?,
    val freeId: String?,
    val avatarId: Long?,
    val makeupId: String?,
    val bubbleId: String?,
    val styleId: String?,
)
