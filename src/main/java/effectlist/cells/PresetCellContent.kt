/*
 * Draws a preset card body: a cropped cover image, then at most one badge in the top-left corner.
 * The badge source is resolved in priority order. A commerce badge URL wins; otherwise the
 * preset's tag text selects a bundled new or hot badge; otherwise no badge is shown.
 */
package effectlist.cells

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import agent.display.AgentPresetDisplay
import app.R
import coil3.compose.AsyncImage

class PresetCellContent(private val item: AgentPresetDisplay) {
    @Composable
    fun BoxScope.Content() {
        // Unlike the makeup cell, there is no gradient layer, so until the cover loads nothing is
        // painted beneath it.
        Box(contentAlignment = Alignment.TopStart) {
            AsyncImage(
                model = item.cover,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // 优先使用 commerceBadgeUrl 角标图，否则按 tag 中的 new/hot 显示本地角标；绘制在封面之上。
            val commerceUrl = item.commerceBadgeUrl
            // A non-null URL takes priority even when the tag also says new or hot.
            if (commerceUrl != null) {
                AsyncImage(
                    model = commerceUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 4.dp, top = 4.dp)
                        .height(10.dp),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // The match is case-insensitive and substring-based. "HOT" becomes "hot" and gets
                // the hot badge, while an empty tag gets none.
                val badge = when {
                    // Because "new" is checked first, a tag such as "New & Hot" shows only the new
                    // badge.
                    item.tag.lowercase().contains("new") -> R.drawable.agent_lookbook_badge_new
                    item.tag.lowercase().contains("hot") -> R.drawable.agent_lookbook_badge_hot
                    else -> null
                }
                // A null resource means neither keyword matched, so no Image is emitted.
                badge?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 4.dp, top = 4.dp)
                            .height(10.dp),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}
