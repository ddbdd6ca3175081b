/*
 * Renders the StyleDNA capsule chip and passes the lora state through unchanged. The chip is
 * enabled only when the section is allowed and the panel is on StyleDNA. Clicking it selects
 * StyleDNA.
 */
package app.ui.capsule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState
import com.renvozo.picchi.business.main.lora.ValidLoraData

@Composable
fun LazyItemScope.StyleDnaCapsuleItem(
    loraState: ValidLoraData,
    sectionEnabled: Boolean,
    viewModel: EffectPanelState,
    onSelect: (EffectSection) -> Unit,
) {
    val enabled = sectionEnabled && viewModel.section == EffectSection.StyleDNA
    StyleDnaCapsuleChip(
        loraState = loraState,
        enabled = enabled,
        onClick = remember(onSelect) { { onSelect(EffectSection.StyleDNA) } },
    )
}
