package app.compose

import agent.display.AgentPresetDisplay
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.CreatorDnaItem
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.capsule.EffectCapsuleRow
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist.EffectListSection
import com.renvozo.picchi.business.solratro.views.components.ImageSelector
import preset.style.PresetDna
import preset.style.PresetIntent
import weldarex.AgentMakeupLookDisplay

/**
 * The effect panel above the input card: the capsule row (Style DNA / Creator DNA / Makeup /
 * Preset), the effect strip of the chosen section, and the multi-image strip when given.
 * A capsule tap opens the strip on that section, a tap on the open section closes it.
 */
@Composable
internal fun InputSectionAboveCardContent(
    effectListViewModel: EffectPanelState,
    exposureSessionKey: String,
    isInputEnabled: Boolean,
    presetDna: PresetDna?,
    onCapsuleScrollConsumed: () -> Unit,
    onLoraRowClick: (LoraItemSnapshot) -> Unit,
    onCreateLoraClick: () -> Unit,
    onPresetRowClick: (String, AgentPresetDisplay) -> Unit,
    onPresetMaterialExp: (String, AgentPresetDisplay) -> Unit,
    onCreatorDNARowClick: (CreatorDnaItem) -> Unit,
    onMakeupRowClick: (AgentMakeupLookDisplay) -> Unit,
    loraData: ValidLoraData?,
    onEffectCapsuleToggle: (Pair<EffectSection, Boolean>) -> Unit,
    onCapsuleScrollTargetChange: (PresetDna?) -> Unit,
    multiImage: ConversationViewState.MultiImageSingleView?,
    onItemClick: (ConversationDisplayState, Int) -> Unit,
    onSwitchCanvasClick: () -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth()) {
        EffectCapsuleRow(
            modifier = Modifier,
            effectListViewModel = effectListViewModel,
            selected = expanded,
            validLoraData = loraData,
            onCapsuleTap = { section ->
                val open = !(expanded && effectListViewModel.section == section)
                if (open) {
                    effectListViewModel.selectSection(section)
                    effectListViewModel.pendingSectionState.value = section
                    onCapsuleScrollTargetChange(effectListViewModel.currentSelection)
                }
                expanded = open
                onEffectCapsuleToggle(section to open)
            },
        )
        Spacer(Modifier.height(8.dp))
        EffectListSection(
            modifier = Modifier,
            effectListViewModel = effectListViewModel,
            exposureSessionKey = exposureSessionKey,
            visible = expanded,
            preset = presetDna,
            onBack = onCapsuleScrollConsumed,
            onRowClick = { row ->
                if (isInputEnabled) {
                    when (row) {
                        PresetIntent.CreateLora -> onCreateLoraClick()
                        is PresetIntent.LoraItem -> onLoraRowClick(row.item)
                        is PresetIntent.PresetItem -> onPresetRowClick(row.categoryId, row.item)
                        is PresetIntent.CreatorDnaItem -> onCreatorDNARowClick(row.item)
                        is PresetIntent.MakeupItem -> onMakeupRowClick(row.item)
                    }
                }
            },
            onPresetMaterialExp = onPresetMaterialExp,
        )
        if (multiImage != null) {
            ImageSelector(
                conversations = multiImage.conversations,
                selectedIndex = multiImage.selectedIndex,
                selectable = isInputEnabled,
                onItemClick = onItemClick,
                onSwitchCanvasClick = onSwitchCanvasClick,
                testTagPrefix = "agent_editor_effect_image_selector",
            )
        }
    }
}
