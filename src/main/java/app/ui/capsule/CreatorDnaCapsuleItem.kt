/*
 * Renders the CreatorDNA capsule chip with up to two thumbnails. The chip is enabled only when the
 * section is allowed and the panel is already on CreatorDNA. Clicking it selects that section.
 */
package app.ui.capsule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import agent.display.CreatorDnaItem
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState

@Composable
fun LazyItemScope.CreatorDnaCapsuleItem(
    effects: ArrayList<CreatorDnaItem>,
    sectionEnabled: Boolean,
    viewModel: EffectPanelState,
    onSelect: (EffectSection) -> Unit,
) {
    // Fewer than two effects give fewer thumbnails, and an empty list gives none.
    val thumbnails = effects.take(2).map { it.thumbnailUrl }
    val enabled = sectionEnabled && viewModel.section == EffectSection.CreatorDNA
    CreatorDnaCapsuleChip(
        thumbnails = thumbnails,
        enabled = enabled,
        onClick = remember(onSelect) { { onSelect(EffectSection.CreatorDNA) } },
    )
}
