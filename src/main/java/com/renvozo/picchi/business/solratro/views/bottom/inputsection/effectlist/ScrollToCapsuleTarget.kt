/*
 * Scrolls the effect list to one pending target and then consumes it. The target is taken from
 * makeup, then category, then capsule. It sets the shared lock so EffectSectionCollector ignores
 * sections passed mid-scroll.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import preset.style.PresetDna
import preset.style.PresetDna.MakeupDna
import preset.style.PresetDna.PresetCategoryDna
import kotlin.math.abs

internal suspend fun scrollToCapsuleTarget(
    capsuleScrollTarget: PresetDna?,
    isListVisible: Boolean,
    effectListViewModel: EffectPanelState,
    onCapsuleScrollConsumed: () -> Unit,
    sectionStartIndexMap: Map<PresetDna, Int>,
    listState: LazyListState,
    makeupScrollTarget: MutableState<MakeupDna?>,
    categoryScrollTarget: MutableState<PresetCategoryDna?>,
    visibleSection: MutableState<PresetDna?>,
    activeProgrammaticSection: MutableState<PresetDna?>
) {
    // 化妆风格优先处理
    val newMakeup = makeupScrollTarget.value
    // 分类次优先
    val newCategory = categoryScrollTarget.value
    // Returns when all three sources are null. A hidden list leaves every target in place for a
    // later call.
    val target = newMakeup ?: newCategory ?: capsuleScrollTarget ?: return
    if (!isListVisible) return
    // 目标分区已可见时无需滚动，直接消费滚动目标
    if (visibleSection.value == target) {
        if (target is MakeupDna) {
            effectListViewModel.busy = false
        }
        // Clears whichever source supplied the target. A capsule target is reported through the
        // callback instead.
        if (makeupScrollTarget.value == target) {
            makeupScrollTarget.value = null
        } else if (categoryScrollTarget.value == target) {
            categoryScrollTarget.value = null
        } else {
            onCapsuleScrollConsumed()
        }
        return
    }
    // A target with no start index is left unconsumed and the lock is not set.
    val index = sectionStartIndexMap[target] ?: return
    activeProgrammaticSection.value = target
    // 距离较远时先快速接近，再只做短距离动画
    val first = listState.firstVisibleItemIndex
    val viewport = listState.layoutInfo.viewportSize.width
    // Example: first=2, index=20, viewport width 1080 gives a jump with offset -1080 before
    // animating. A gap of 3 items or fewer, or a zero width, skips the jump.
    if (viewport > 0 && abs(index - first) > 3) {
        // 瞬移到目标前一段的安全位置，再动画只走短距离
        val back = if (index > first) -viewport else viewport
        listState.scrollToItem(index, back)
    }
    // finally clears the lock and busy even if the animation is cancelled. The consume step below
    // runs only when it completes normally.
    try {
        listState.animateScrollToItem(index)
    } finally {
        activeProgrammaticSection.value = null
        if (target is MakeupDna) {
            effectListViewModel.busy = false
        }
    }
    if (makeupScrollTarget.value == target) {
        makeupScrollTarget.value = null
    } else if (categoryScrollTarget.value == target) {
        categoryScrollTarget.value = null
    } else {
        onCapsuleScrollConsumed()
    }
}
