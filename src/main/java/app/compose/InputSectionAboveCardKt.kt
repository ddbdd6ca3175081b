package app.compose

import agent.display.ConversationViewState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.animation.SectionEnterExitAnimations
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.main.lora.ValidLoraData
import preset.style.PresetDna

/**
 * 输入区卡片上方区域：特效列表、LoRA、预设、Creator DNA、特效胶囊等，含展开/收起过渡动画。
 *
 * @param modifier 外层 modifier
 * @param visible 是否显示输入区卡片上方区域（用于过渡动画控制）
 * @param effectListViewModel 效果列表 ViewModel
 * @param exposureSessionKey 特效曝光会话键
 * @param expanded 是否展开
 * @param presetDna 预设 DNA（可空）
 * @param onCapsuleScrollConsumed 胶囊滚动消费回调
 * @param onLoraRowClick LoRA 行点击回调
 * @param onCreateLoraClick 创建 LoRA 回调
 * @param onPresetRowClick 预设行点击回调
 * @param onPresetMaterialExp 预设素材曝光回调
 * @param onCreatorDNARowClick Creator DNA 行点击回调
 * @param onMakeupRowClick 美妆行点击回调
 * @param loraData 有效 LoRA 数据
 * @param onEffectCapsuleToggle 特效胶囊切换回调
 * @param onCapsuleScrollTargetChange 胶囊滚动目标变更回调
 * @param creatorDnaEnabled Creator DNA 是否启用
 * @param multiImage 多图单视图状态（可空）
 * @param onItemClick 多图项点击回调
 * @param onSwitchCanvasClick 切换画布回调
 */
@Composable
fun InputSectionAboveCard(
    modifier: Modifier = Modifier,
    visible: Boolean,
    effectListViewModel: EffectPanelState,
    exposureSessionKey: String,
    expanded: Boolean,
    presetDna: PresetDna?,
    onCapsuleScrollConsumed: () -> Unit,
    onLoraRowClick: (ValidLoraData) -> Unit,
    onCreateLoraClick: () -> Unit,
    onPresetRowClick: (PresetData, String) -> Unit,
    onPresetMaterialExp: (ArrayList<StyleMaterial>, String) -> Unit,
    onCreatorDNARowClick: (java.util.ArrayList<CreatorDnaExpData>) -> Unit,
    onMakeupRowClick: (MakeupEffectData) -> Unit,
    loraData: ValidLoraData?,
    onEffectCapsuleToggle: (String?) -> Unit,
    onCapsuleScrollTargetChange: (String?) -> Unit,
    creatorDnaEnabled: Boolean,
    multiImage: ConversationViewState.MultiImageSingleView?,
    onItemClick: (ConversationViewState.ImageData, ConversationViewState.MultiImageSummaryItem) -> Unit,
    onSwitchCanvasClick: (ConversationViewState.MultiImageSummaryItem) -> Unit
) {
    // The content takes no visibility flag of its own. Showing or hiding this area is done only
    // through visible on this wrapper, so callers should pass visible = false rather than skipping
    // the call.
    SectionEnterExitAnimations.SectionEnterExitAnimation(visible = visible, modifier = modifier) {
        // Everything except modifier and visible is forwarded unchanged by name. A new parameter
        // must be added both to the signature and to this call, or it never reaches the content.
        InputSectionAboveCardContent(
            effectListViewModel = effectListViewModel,
            exposureSessionKey = exposureSessionKey,
            expanded = expanded,
            presetDna = presetDna,
            onCapsuleScrollConsumed = onCapsuleScrollConsumed,
            onCreateLoraClick = onCreateLoraClick,
            onLoraRowClick = onLoraRowClick,
            onCreatorDNARowClick = onCreatorDNARowClick,
            onMakeupRowClick = onMakeupRowClick,
            onPresetRowClick = onPresetRowClick,
            onPresetMaterialExp = onPresetMaterialExp,
            loraData = loraData,
            onEffectCapsuleToggle = onEffectCapsuleToggle,
            onCapsuleScrollTargetChange = onCapsuleScrollTargetChange,
            creatorDnaEnabled = creatorDnaEnabled,
            multiImage = multiImage,
            onItemClick = onItemClick,
            onSwitchCanvasClick = onSwitchCanvasClick
        )
    }
}
