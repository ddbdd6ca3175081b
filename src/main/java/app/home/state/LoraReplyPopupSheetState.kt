package app.home.state

/**
 * Lora 回复弹窗状态
 * UI 需要：
 * - visible：是否显示弹窗
 * - rewardSuccess：是否成功
 * - reply：展示的文案
 * - taskId：对应的任务ID
 */
data class LoraReplyPopupSheetState(
    val visible: Boolean = false,
    val rewardSuccess: Boolean = false,
    val reply: String = "",
    val taskId: String = ""
)
