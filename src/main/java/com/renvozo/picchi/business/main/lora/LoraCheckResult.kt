package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.business.ErrorCode

/**
 * The outcome of LoraManager.generateLora: the task was created, or it failed with a code, a
 * message and, for unsafe images, the (input index, side) pairs to remove (side 0 = before,
 * 1 = after).
 */
sealed class LoraCheckResult {
    object LoraCheckPassed : LoraCheckResult()

    data class LoraCheckError(
        val errorCode: ErrorCode,
        val message: String,
        val unsafePositions: List<Pair<Int, Int>>?,
    ) : LoraCheckResult()
}
