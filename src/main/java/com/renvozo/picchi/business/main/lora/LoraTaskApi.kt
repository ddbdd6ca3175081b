package com.renvozo.picchi.business.main.lora

/**
 * Submit and query return Any?; onStatusChanged defaults to a no-op, so overriding it is optional.
 */
internal interface LoraTaskApi {
    suspend fun submitTask(
        imageId: String,
        gid: String,
        useWholeColor: Boolean,
        canCancel: Boolean,
        query: LoraQueryRes,
    ): Any?

    fun cancelTask(imageId: String)

    suspend fun queryTask(
        taskId: String,
        imageId: String,
        query: LoraQueryRes,
    ): Any?

    fun onStatusChanged(status: Int, imageId: String) {}
}
