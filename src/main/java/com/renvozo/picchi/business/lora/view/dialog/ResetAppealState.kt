/*
 * Clears the appeal dialog's shared Compose state when the dialog becomes visible. It writes each
 * state holder the caller owns in place, so every opening starts with an empty form and an empty
 * image list.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue

/**
 * 申诉弹窗：打开时（[isVisible] 为 true）清空表单与图片列表，每次打开都是全新状态，避免上次残留。
 */
internal fun resetAppealState(
    isVisible: Boolean,
    imageList: SnapshotStateList<AppealImageItem>,
    surveyChoice: MutableState<LoraAppealSurveyChoice?>,
    appealExpanded: MutableState<Boolean>,
    reasonTextFieldValue: MutableState<TextFieldValue>,
    agreementChecked: MutableState<Boolean>,
) {
    // When the dialog is hidden nothing changes, so earlier values stay until the next opening.
    if (isVisible) {
        surveyChoice.value = null
        appealExpanded.value = false
        reasonTextFieldValue.value = TextFieldValue("")
        agreementChecked.value = false
        imageList.clear()
    }
}
