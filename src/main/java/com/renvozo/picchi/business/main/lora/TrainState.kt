/*
 * Each case is one stage of a training task, and because the class is sealed, a `when` over
 * TrainState can cover every case without an else branch. Done and Idle are singletons carrying no
 * data.
 */
package com.renvozo.picchi.business.main.lora

sealed class TrainState {
    /**
     *特征检查中
     */
    data class Checking(val cancellable: Boolean = false, val progress: Int = 0) : TrainState()
    /**
     * 上传图片中
     */
    data class Uploading(val progress: Int) : TrainState()
    /**
     * step处理中
     */
    data class Running(val estimated: Long = 0L, val progress: Int = 0, val cancellable: Boolean = false) : TrainState()
    /**
     * run完成
     */
    object Done : TrainState()
    /**
     * success下载完成
     */
    data class Success(
        val useWholeColor: Boolean = true,
        val feedbackType: LoraBuyState = LoraBuyState.NotRated
    ) : TrainState()
    /**
     * Every field has a default, so Error() on its own stands for a general failure with no code,
     * message or input issues.
     */
    data class Error(
        val reason: String? = null,
        val errorCode: LoraErrorCode = LoraErrorCode.None,
        val errorMessage: String = "",
        val needShowFeedback: Boolean = false,
        val failureType: LoraTrainFailureType = LoraTrainFailureType.GENERAL,
        val inputIssues: List<LoraInputIssue> = emptyList()
    ) : TrainState()
    object Idle : TrainState()
}
