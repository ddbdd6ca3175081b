package com.renvozo.picchi.basic

/**
 * onComplete suspends, while onFailure can be called from non-suspending code.
 */
interface CompletionListener2 {
    // 执行成功
    suspend fun onComplete(filePath: String, remotePath: String, msg: String, taskId: String)
    // 执行失败
    fun onFailure(errorMessage: String)
}
