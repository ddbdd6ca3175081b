/*
 * Draws one card in an effect list for a creator DNA item. The card has a cropped thumbnail, an
 * optional badge in the top-left corner, and a bottom strip with a round avatar and the item name.
 * All of this goes into a Box passed as content to EffectCardScaffold, along with a title, a test
 * tag and the click handler. Later children of the Box draw over earlier ones, so the badge and
 * strip sit on top of the thumbnail. No state is kept: each composition reads only the item's
 * fields and the composition locals.
 */
package effectlist.cells

import agent.display.CreatorDnaItem
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.LocalPicchiColors
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.size.Precision
import coil3.size.Scale
import coil3.size.Size

public object CreatorDnaCell {
    @Composable
    public fun Show(item: CreatorDnaItem,
        onClick: () -> Unit) {
        // The title falls back to item.name only when materialName is null, so an empty
        // materialName is still shown. The test tag ends with the item id; id 42 gives
        // "agent_editor_effect_creator_dna_42".
        EffectCardScaffold(
            title = item.materialName ?: item.name,
            testTag = "agent_editor_effect_creator_dna_${item.id}",
            onClick = onClick,
            content = {
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    // Composed first so it is the bottom layer. Crop fills the Box and cuts off
                    // whatever overflows its aspect ratio.
                    AsyncImage(
                        model = item.thumbnailURL,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // Copied to a local so the null check can smart-cast it. Only null skips the
                    // badge, so an empty or blank URL still builds a request.
                    val badgeUrl = item.badgeURL
                    if (badgeUrl != null) {
                        // Read inside the branch because ImageRequest.Builder needs a Context, and
                        // only this branch builds a request.
                        val context = LocalContext.current
                        // The bitmap is decoded to fit exactly within 256×128 while keeping its
                        // aspect ratio. On screen it is 10dp tall, and its width follows from
                        // ContentScale.Fit. Hardware bitmaps are allowed for the decode.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(badgeUrl)
                                .size(Size(256, 128))
                                .precision(Precision.EXACT)
                                .scale(Scale.FIT)
                                .allowHardware(true)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 4.dp, top = 4.dp)
                                .height(10.dp)
                                .align(Alignment.TopStart),
                            contentScale = ContentScale.Fit
                        )
                    }
                    // The two backgrounds stack: a 12% white wash, then a gradient from
                    // transparent to 40% black. Together they darken the strip behind the white
                    // text. Padding comes after both, so the backgrounds also cover the padded
                    // area.
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .background(Color.White.copy(alpha = 0.12f))
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        Color.Transparent,
                                        Color.Black.copy(alpha = 0.28f),
                                        Color.Black.copy(alpha = 0.4f)
                                    )
                                )
                            )
                            .padding(start = 4.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val avatarUrl = item.avatarURL
                        // isNullOrBlank treats both "" and "  " as no avatar, so either case shows
                        // the placeholder circle instead of a load attempt.
                        if (!avatarUrl.isNullOrBlank()) {
                            // The clip is applied before the border so the image is drawn as a
                            // 12dp circle and the 0.5dp ring follows the same shape.
                            AsyncImage(
                                model = avatarUrl,
                                contentDescription = null,
                                modifier = Modifier
                                    .width(12.dp)
                                    .height(12.dp)
                                    .clip(CircleShape)
                                    .border(0.5.dp, LocalPicchiColors.current.borderPrimary, CircleShape),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // Empty circle standing in for a missing avatar
                            Box(
                                modifier = Modifier
                                    .width(12.dp)
                                    .height(12.dp)
                                    .clip(CircleShape)
                                    .background(LocalPicchiColors.current.backgroundSecondaryGray)
                                    .border(0.5.dp, LocalPicchiColors.current.borderPrimary, CircleShape)
                            )
                        }
                        // fillMaxWidth after a 4dp start padding takes the width the avatar
                        // leaves. The name stays on one line with an ellipsis. The shadow is 20%
                        // black, offset 2px down with an 8px blur.
                        Text(
                            text = item.name,
                            modifier = Modifier.padding(start = 4.dp).fillMaxWidth(),
                            color = Color.White,
                            fontSize = 10.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                shadow = Shadow(
                                    color = Color.Black.copy(alpha = 0.2f),
                                    offset = Offset(0f, 2f),
                                    blurRadius = 8f
                                )
                            )
                        )
                    }
                }
            }
        )
    }
}
