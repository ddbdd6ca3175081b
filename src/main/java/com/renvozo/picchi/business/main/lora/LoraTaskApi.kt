package com.renvozo.picchi.business.main.lora

/**
 * What a running LoRA task (LoraGenerateTask polling, LoraRepo uploading) reports back to its
 * manager. onStatusChanged defaults to a no-op, so overriding it is optional.
 */
interface LoraTaskApi {
    /** Polling reached a final status (Success, Cancelled, Failed ...). */
    suspend fun onPollingFinished(
        taskId: String,
        finalStatus: String,
        isSuccess: Boolean,
        uploadFailed: Boolean,
        queryRes: LoraQueryRes?,
    )

    /** The task must be cancelled (its local images are gone). */
    fun onCancel(taskId: String?)

    /** Polling saw a status that is not final yet. */
    suspend fun onStatusUpdated(
        taskId: String,
        status: String,
        queryRes: LoraQueryRes?,
    )

    /** Upload progress of the task's original images, 0..100. */
    fun onStatusChanged(progress: Int, taskId: String) {}
}
