/*
 * Clears one half of a pair in viewModel.selectedGroups: itemIndex 0 nulls the first element, and
 * any other value nulls the second.
 */
package app.lora.ui

import com.renvozo.picchi.business.lora.viewmodel.LoraIndex
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel

/**
 * 选中状态切换处理函数
 */
internal class LoraSelectionToggler(
    private val viewModel: LoraViewModel
) : (LoraIndex) -> Unit {
    override fun invoke(index: LoraIndex) {
        val groupIndex = index.groupIndex
        val itemIndex = index.itemIndex
        val groups = viewModel.selectedGroups.value
        if (groupIndex < groups.size) {
            val updatedGroups = groups.toMutableList()
            val currentGroup = updatedGroups[groupIndex]
            val updatedGroup = if (itemIndex == 0) {
                Pair(null, currentGroup.second)
            } else {
                Pair(currentGroup.first, null)
            }
            // A pair with both halves null is dropped, so clearing the first of (null, b) removes
            // the group and shifts later groups down one index.
            if (updatedGroup.first == null && updatedGroup.second == null) {
                updatedGroups.removeAt(groupIndex)
            } else {
                updatedGroups[groupIndex] = updatedGroup
            }
            // The detector cache is cleared only once the last group is gone.
            if (updatedGroups.isEmpty()) {
                viewModel.loraDetector.clearCache()
            }
            viewModel.selectedGroups.value = updatedGroups
        }
    }
}
