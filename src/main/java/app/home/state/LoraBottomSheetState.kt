/*
 * Holds the Lora bottom sheet's display values as an immutable snapshot, which changes only
 * through copies such as hide().
 */
package app.home.state

import com.renvozo.picchi.business.home.model.LoraNotificationType

/**
 * Lora训练状态底部弹窗状态（包含显示参数）。
 * UI需要：
 * - showLoraBottomSheet：是否显示弹窗
 * - bottomSheetLoraType：弹窗类型
 * - bottomSheetAvatarPath：显示的头像路径
 * - taskId：对应的任务ID
 */
data class LoraBottomSheetState(
    val showLoraBottomSheet: Boolean = false,
    val bottomSheetLoraType: LoraNotificationType = LoraNotificationType.SUCCESS,
    val bottomSheetAvatarPath: String? = null,
    val taskId: String? = null
) {
    /** 隐藏底部弹窗 */
    fun hide(): LoraBottomSheetState {
        // Type, avatar path and taskId stay unchanged, so a hidden sheet still carries the last
        // task's values.
        return copy(showLoraBottomSheet = false)
    }
}
