/*
 * Renders the Preset capsule chip. It is enabled only when sectionEnabled is true and the panel's
 * current section is Preset, and clicking it selects Preset.
 */
package app.ui.capsule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState

@Composable
fun LazyItemScope.PresetCapsuleItem(
    sectionEnabled: Boolean,
    viewModel: EffectPanelState,
    onSelect: (EffectSection) -> Unit,
) {
    val enabled = sectionEnabled && viewModel.section == EffectSection.Preset
    PresetCapsuleChip(
        enabled = enabled,
        onClick = remember(onSelect) { { onSelect(EffectSection.Preset) } },
    )
}
