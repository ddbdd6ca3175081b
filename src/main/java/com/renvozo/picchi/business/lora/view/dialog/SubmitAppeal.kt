/*
 * Sends the appeal and reports the outcome through the callbacks. Only images whose state is
 * Success add their URLs, so pending and failed uploads are dropped. The reason text is sent as
 * the description. On success the success callback runs before dismissal. Any other result passes
 * an error message, which may be null, to the error callback.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.lora.LoraManager
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.http.new_.function.LoraApi

/**
 * 提交申诉：用已上传成功的图片 URL 调用 LoraApi.updateLoraFeedback，成功后回调并关闭弹窗，否则回调错误信息；
 * 结束时重置提交状态并隐藏加载框。
 */
suspend fun submitAppeal(
    imageList: SnapshotStateList<AppealImageItem>,
    taskId: String,
    onSubmitSuccess: () -> Unit,
    onDismiss: () -> Unit,
    onSubmitError: (String?) -> Unit,
    reasonTextFieldValue: MutableState<TextFieldValue>,
    isSubmitting: MutableState<Boolean>,
) {
    try {
        val images =
            imageList.filter { it.state is AppealImageState.Success }
                .map { (it.state as AppealImageState.Success).url }
        val manager: LoraManager = Picchi.loraManager
        val result =
            LoraApi.updateLoraFeedback(
                taskId = taskId,
                images = images,
                desc = reasonTextFieldValue.value.text,
            )
        when (result) {
            is OperationResult.Success -> {
                onSubmitSuccess()
                onDismiss()
            }

            else -> onSubmitError((result as? OperationResult.Error)?.message)
        }
    } finally {
        isSubmitting.value = false
        LoadingHudState.dismiss()
    }
}
