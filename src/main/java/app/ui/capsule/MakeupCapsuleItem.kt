/*
 * Renders the Makeup capsule chip with up to two artist avatars from the panel state. The chip is
 * enabled only while the section is allowed and Makeup is the current section. Clicking it selects
 * Makeup.
 */
package app.ui.capsule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState

@Composable
fun LazyItemScope.MakeupCapsuleItem(
    viewModel: EffectPanelState,
    sectionEnabled: Boolean,
    onSelect: (EffectSection) -> Unit,
) {
    val artists = viewModel.makeups
    val makeupThumbnails = artists.take(2).map { it.avatarUrl }
    val enabled = sectionEnabled && viewModel.section == EffectSection.Makeup
    MakeupCapsuleChip(
        avatarUrls = makeupThumbnails,
        enabled = enabled,
        onClick = remember(onSelect) { { onSelect(EffectSection.Makeup) } },
    )
}
