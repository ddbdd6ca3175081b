/*
 * Emits one or two gray status tags into a flow row for a LoraItem2: a lock tag only when the item
 * is locked, then always an active or not-active tag.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.lora.LoraEditMode
import com.renvozo.picchi.business.main.lora.LoraItem2
import theme.PicchiColors

@Composable
internal fun FlowRowScope.ItemStatusRowContent(item: LoraItem2, colors: PicchiColors) {
    if (item.isLocked) {
        MessageInput.StatusTag(
            text = stringResource(R.string.loracreationlist_lock),
            backgroundColor = colors.backgroundTertiary,
            contentColor = colors.contentQuaternary
        )
    }
    // The safe cast gives null for any edit mode other than ColorLoraEditMode, and comparing with
    // true turns that null into false, so those items show the not-active tag.
    val isEnabled = (item.editMode as? LoraEditMode.ColorLoraEditMode)?.enabled == true
    val statusTextRes = if (isEnabled) R.string.loracreationlist_active else R.string.loracreationlist_not_active
    MessageInput.StatusTag(
        text = stringResource(statusTextRes),
        backgroundColor = colors.backgroundTertiary,
        contentColor = colors.contentQuaternary
    )
}
