/*
 * Runs one of four actions chosen by kind, casting target to the type that kind needs: 0 reports
 * image success, 1 prepares a running Lora item for editing, 2 resets an active comparison, and
 * any other kind visits the steps of a format structure. A mismatched target or value type throws
 * ClassCastException.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.ui.geometry.Offset
import app.main.MainApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.lora.view.settinglist.isTaskRunning
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.foundation.components.CompareAnimationState
import kotlinx.datetime.internal.format.OptionalFormatStructure

class PreviewActionHandler(
    val target: Any,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onImageSuccess = target as (Boolean) -> Unit
                // value is ignored; the callback always gets true.
                onImageSuccess(true)
            }
            1 -> {
                val viewModel = target as LoraViewModel
                val loraData = value as LoraItemSnapshot
                // An item whose task is not running changes nothing.
                if (loraData.isTaskRunning()) {
                    viewModel.setLoadingVisible(false)
                    val runningCount = viewModel.loraList.value.count { it.isTaskRunning() }
                    // Example: two running items in loraList show the setting list; one hides it.
                    if (runningCount > 1) {
                        viewModel.settingListVisible.value = true
                    } else {
                        viewModel.settingListVisible.value = false
                    }
                    // An empty name becomes a localized default, and the copy, not loraData, is
                    // stored as editingLora.
                    val displayName = if (loraData.name.isEmpty()) MainApplication.instance.getString(R.string.str_general_import_lora_name_lora) else loraData.name
                    val loraItem = loraData.copy(name = displayName)
                    viewModel.editingLora.value = loraItem
                }
            }
            2 -> {
                val compareAnimationState = target as CompareAnimationState
                // Only an active comparison is reset: scale to 1, offset to zero, then the flag
                // cleared.
                if (compareAnimationState.isComparing.value) {
                    compareAnimationState.setScale(1f)
                    compareAnimationState.setOffset(Offset.Zero)
                    compareAnimationState.isComparing.value = false
                }
            }
            else -> {
                // Reached for every kind other than 0, 1 and 2; each step gets the same value, in
                // order.
                val structure = target as OptionalFormatStructure
                for (step in structure.c) {
                    step.a.c(value, step.b)
                }
            }
        }
    }
}
