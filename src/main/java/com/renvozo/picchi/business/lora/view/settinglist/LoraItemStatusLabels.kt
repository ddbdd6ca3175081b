/*
 * Emits the tag chips for one lora item into a flow row. An official chip comes first, but only
 * for default items, and a style chip always follows. Both chips share the tertiary background and
 * quaternary content colours and pass null as their last argument.
 */
package com.renvozo.picchi.business.lora.view.settinglist

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.renvozo.picchi.R
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.TrainState
import app.foundation.style.PicchiColors

class LoraItemStatusLabels(
    private val item: LoraItemSnapshot,
    private val colors: PicchiColors
) : @Composable FlowRowScope.() -> Unit {
    @Composable
    override fun invoke(flowRowScope: FlowRowScope) {
        if (item.isDefault) {
            val label = stringResource(R.string.lora_official_label)
            LoraItemTagChip(
                label,
                colors.backgroundTertiary,
                colors.contentQuaternary,
                null
            )
        }
        // The whole-style label requires a Success status with useWholeColor true. Any other
        // status, and a Success status with false, falls back to the single-style label.
        val successState = item.status as? TrainState.Success
        val label = if (successState?.useWholeColor == true) {
            stringResource(R.string.lora_style_tag_whole)
        } else {
            stringResource(R.string.lora_style_tag_single)
        }
        LoraItemTagChip(
            label,
            colors.backgroundTertiary,
            colors.contentQuaternary,
            null
        )
    }
}
