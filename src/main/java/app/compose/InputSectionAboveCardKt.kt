/*
 * InputSectionAboveCard holds no state of its own: it wraps InputSectionAboveCardContent in
 * SectionEnterExitAnimation and passes every argument through under a new parameter name. The
 * caller owns the preset DNA scroll target. It comes in as selectedDna, can be set through
 * onPresetDnaChange and is cleared through onClearPresetDna. Two inputs are changed on the way
 * down. The optional template callback gets a default, and the multi-image view is gated by a
 * flag. Everything else reaches the content unchanged, so each list click and capsule toggle goes
 * straight back to the caller's lambdas.
 */
package app.compose

import agent.display.AgentPresetDisplay
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.CreatorDnaItem
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import weldarex.AgentMakeupLookDisplay
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.animation.SectionEnterExitAnimations
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.main.lora.ValidLoraData
import preset.style.PresetDna

/**
 * 输入区卡片上方区域：特效胶囊、特效列表（LoRA、预设、Creator DNA、美妆）与多图横向列表，含展开/收起过渡动画。
 *
 * @param isHlImeHide 键盘收起时才显示（用于过渡动画控制）
 * @param projectId 特效曝光会话键
 * @param isInputEnabled false 时（生成中）忽略列表点击
 * @param selectedDna 待滚动到的预设 DNA（胶囊/分类跳转目标），滚动完成后经 onClearPresetDna 清除
 * @param onTemplateClick 预设素材曝光回调
 * @param onCapsuleToggleClick 胶囊点击：(分区, 列表是否展开)
 * @param showHorizontalImageList 是否显示多图横向列表
 * @param businessOneMapView 多图单视图状态（可空）
 */
@Composable
fun InputSectionAboveCard(
    modifier: Modifier = Modifier,
    isHlImeHide: Boolean,
    effectListViewModel: EffectPanelState,
    projectId: String,
    isInputEnabled: Boolean,
    selectedDna: PresetDna?,
    onClearPresetDna: () -> Unit,
    onLoraClick: (LoraItemSnapshot) -> Unit,
    onLoraCreateClick: () -> Unit,
    onPresetClick: (String, AgentPresetDisplay) -> Unit,
    onTemplateClick: ((String, AgentPresetDisplay) -> Unit)?,
    onCreatorDNAClick: (CreatorDnaItem) -> Unit,
    onMakeupClick: (AgentMakeupLookDisplay) -> Unit,
    lora: ValidLoraData?,
    onCapsuleToggleClick: (Pair<EffectSection, Boolean>) -> Unit,
    onPresetDnaChange: (PresetDna?) -> Unit,
    showHorizontalImageList: Boolean,
    businessOneMapView: ConversationViewState.MultiImageSingleView?,
    onImageSelected: (ConversationDisplayState, Int) -> Unit,
    onLoadNextBatch: () -> Unit,
) {
    // Showing or hiding this area is done only through isHlImeHide on this wrapper.
    SectionEnterExitAnimations.SectionEnterExitAnimation(enabled = isHlImeHide, modifier = modifier) {
        // A null onTemplateClick becomes a lambda that does nothing, so the content always gets a
        // callable. multiImage is businessOneMapView only while showHorizontalImageList is true.
        // With the flag false and a non-null view, takeIf returns null and the content gets no
        // multi-image state. With the flag true and a null view, the safe call still yields null.
        // The DNA target and both of its callbacks are handed down together, so setting and
        // clearing the target both go back to the caller.
        InputSectionAboveCardContent(
            effectListViewModel = effectListViewModel,
            exposureSessionKey = projectId,
            isInputEnabled = isInputEnabled,
            presetDna = selectedDna,
            onCapsuleScrollConsumed = onClearPresetDna,
            onLoraRowClick = onLoraClick,
            onCreateLoraClick = onLoraCreateClick,
            onPresetRowClick = onPresetClick,
            onPresetMaterialExp = onTemplateClick ?: { _, _ -> },
            onCreatorDNARowClick = onCreatorDNAClick,
            onMakeupRowClick = onMakeupClick,
            loraData = lora,
            onEffectCapsuleToggle = onCapsuleToggleClick,
            onCapsuleScrollTargetChange = onPresetDnaChange,
            multiImage = businessOneMapView?.takeIf { showHorizontalImageList },
            onItemClick = onImageSelected,
            onSwitchCanvasClick = onLoadNextBatch,
        )
    }
}
