/*
 * Draws one hot-pick card: a cover image cropped into a 3:4 portrait box, a dark gradient over it,
 * an optional corner badge and a bold two-line title at the bottom. For the badge, a URL from the
 * item takes precedence; otherwise a bundled drawable is chosen from the tag text. Clicks pass
 * through rememberDebouncedClick before reaching the caller's handler, and the caller's modifier
 * sets where the card is placed.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.R
import com.renvozo.picchi.business.home.model.HomeHotPickDisplay
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick

/**
 * 热门精选单项卡片 composable 内容
 *
 * @param item 精选条目展示数据
 * @param onClick 卡片点击回调
 */
@Composable
fun HotPicksItemCell(
    item: HomeHotPickDisplay,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val cover = item.cover
    val commerceBadgeUrl = item.commerceBadgeUrl
    val tag = item.tag
    val title = item.title
    // Every card click goes through this wrapper rather than calling onClick directly.
    val click = rememberDebouncedClick { onClick() }
    // Clip is applied before clickable, so the press indication stays inside the 12dp rounded
    // corners. BoxWithConstraints exposes the width the parent allows, which the height below
    // depends on.
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .clickable(onClick = click),
    ) {
        // Height is derived from the available width for a portrait shape. For example, 150dp wide
        // gives 150 * 4 / 3 = 200dp tall.
        val itemHeight = maxWidth * 4f / 3f
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight),
            contentAlignment = Alignment.TopStart,
        ) {
            // Crop fills the whole box and cuts off any overflow, so the card keeps its fixed
            // ratio whatever the source image's shape. The title doubles as the accessibility
            // description.
            AsyncImage(
                model = cover,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                clipToBounds = true,
            )
            // This is drawn after the cover, so it sits above it. With endY at infinity the
            // gradient spans the full box height, from clear at the top to 60% black at the
            // bottom, behind the white title.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.6f),
                            ),
                            startY = 0f,
                            endY = Float.POSITIVE_INFINITY,
                        ),
                    ),
            )
            // A badge URL supplied with the item wins over any tag-based badge.
            if (commerceBadgeUrl != null) {
                AsyncImage(
                    model = commerceBadgeUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 8.dp, top = 8.dp)
                        .height(14.dp),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // Matching is a case-insensitive substring search, and "new" is tested first. So a
                // tag such as "Hot New" shows the new badge, while a tag containing neither word,
                // or an empty tag, shows no badge.
                val badgeRes = when {
                    tag.lowercase().contains("new") -> R.drawable.ic_cover_hot_new
                    tag.lowercase().contains("hot") -> R.drawable.ic_cover_hot
                    else -> null
                }
                if (badgeRes != null) {
                    Image(
                        painter = painterResource(id = badgeRes),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 8.dp, top = 8.dp)
                            .height(14.dp),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
            // The title is composed last, so it draws on top of the image and gradient. Long
            // titles stop at two lines.
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
            )
        }
    }
}
