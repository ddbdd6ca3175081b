/*
 * Immutable view of one LoRA item. Its record id is looked up through the lora manager by taskId.
 */
package com.renvozo.picchi.business.main.lora

import com.renvozo.picchi.Picchi

data class LoraItemSnapshot(
    val name: String,
    val isDefault: Boolean,
    val taskId: String,
    val thumbUrl: String,
    val status: TrainState,
    val createTime: Long,
    val deleteTime: Long,
    val loraType: LoraType,
    val canRestore: Boolean,
    val errorCode: Int,
) {
    fun getRecordIdText(): String {
        // When no record id is found, the text is "0".
        return (findRecordId() ?: 0L).toString()
    }

    fun findRecordId(): Long? {
        return Picchi.mainCase.getLoraManager().findTaskByTaskId(taskId)?.getFileIdValue()
    }

    fun isInputAdjustmentFailure(): Boolean {
        // True only for Error states whose failure type is INPUT_ADJUSTMENT; every other state
        // gives false.
        return (status as? TrainState.Error)?.failureType == LoraTrainFailureType.INPUT_ADJUSTMENT
    }
}
