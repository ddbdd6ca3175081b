/*
 * Draws one makeup artist entry as a row with a small round avatar followed by the artist's style
 * label. Selection is decided by comparing artistId with selectedId. Selection changes the avatar
 * border and the label's color and weight.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.style.PicchiTheme
import coil3.compose.AsyncImage
import weldarex.AgentMakeupArtistDisplay

@Composable
fun LazyItemScope.MakeupArtistItemContent(
    index: Int,
    artists: List<AgentMakeupArtistDisplay>,
    selectedId: String,
    onSelect: (String) -> Unit,
) {
    // index must be below artists.size, otherwise the lookup throws.
    val item = artists[index]
    val selected = item.artistId == selectedId
    Row(
        modifier = Modifier
            .testTag("agent_editor_makeup_artist_${item.artistId}")
            .clickable { onSelect(item.artistId) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The border is drawn with CircleShape and the image is then clipped to the same circle. A
        // selected artist gets a 1dp primary-color ring; any other artist gets a 0.5dp black ring
        // at 7% alpha.
        AsyncImage(
            modifier = Modifier
                .size(16.dp)
                .border(
                    width = if (selected) 1.dp else 0.5.dp,
                    color = if (selected) {
                        PicchiTheme.colors.contentPrimary
                    } else {
                        Color.Black.copy(alpha = 0.07f)
                    },
                    shape = CircleShape,
                )
                .clip(CircleShape),
            model = item.avatarUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        // The label uses the primary color when selected and the secondary color otherwise.
        Text(
            color = if (selected) {
                PicchiTheme.colors.contentPrimary
            } else {
                PicchiTheme.colors.contentSecondary
            },
            text = item.styleLabel,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
        )
    }
}
