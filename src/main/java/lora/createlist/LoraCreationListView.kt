/*
 * Builds the Compose screens for a Lora creation flow: a scrolling photo grid above a fixed footer
 * with a creation-count hint, an upgrade link and a full-width action button, plus the tiles used
 * to pick photos. SelectedPhotoGroup lays out one numbered group as two square PhotoImageItem
 * tiles, each tagged with a PhotoSlot of group index and position 0 or 1, and forwards select and
 * remove taps as that slot. A tile shows an upload icon when empty, and the image, a label, a
 * remove control and an optional text overlay when filled. No state is held here beyond a
 * remembered URI; data comes from LoraViewModel and the MediaItem values passed in.
 */
package lora.createlist

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import album.photogrid.PhotoGridContent
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.views.clip
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.business.lora.viewmodel.PhotoSlot
import com.renvozo.picchi.foundation.ext.appClickable
import com.renvozo.picchi.foundation.style.PicchiTheme
import com.renvozo.picchi.foundation.style.ResourceText
import media.MediaItem

/**
 * The grid content is built by PhotoGridContent from the view model, a 1, the caller's modifier
 * and the context, so the caller's modifier goes there and not to the outer Box. The footer reads
 * the creation counts from the view model each time it recomposes. unlockMore and
 * onCreationCountTipClick are invoked only from taps on the footer links.
 */
@Composable
fun LoraCreationListView(
    viewModel: LoraViewModel,
    unlockMore: () -> Unit,
    onCreationCountTipClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once during composition and passed down to PhotoGridContent and UploadOrErrorAction.
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // weight(1f) gives the list only the height left after the footer Column is measured,
            // so the footer stays pinned at the bottom and the list scrolls above it.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentPadding = PaddingValues(0.dp),
                content = PhotoGridContent(viewModel, 1, modifier, context)
            )
            // The background is set before the paddings, so it also fills them. The two paddings
            // stack: 16dp on the left and right, then 16dp at the bottom only.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(PicchiTheme.colors.backgroundPrimaryWhite)
                    .padding(16.dp, 0.dp)
                    .padding(0.dp, 0.dp, 0.dp, 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The hint number is the sum of both counts, with null counted as 0. For
                    // example, creationCount 3 and extra 2 give 5, while 3 with a null extra count
                    // gives 3.
                    Text(
                        text = stringResource(
                            R.string.back_image_to_image_edit_cost_hint,
                            (viewModel.creationCount.value ?: 0) + (viewModel.extraCreationCount() ?: 0)
                        ),
                        color = PicchiTheme.colors.contentSecondary,
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                    // The details link and its 4dp spacer appear only for a positive extra count,
                    // so a null or 0 extra count hides both.
                    if ((viewModel.extraCreationCount() ?: 0) > 0) {
                        Spacer(Modifier.width(4.dp))
                        ResourceText(
                            R.string.back_view_myworks_recreate_details,
                            Modifier.appClickable(onClick = onCreationCountTipClick),
                            PicchiTheme.colors.contentPrimary,
                            fontSize = 16.sp
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    // The whole inner Row is the tap target for unlockMore, so tapping either the
                    // upgrade text or the click-here text triggers it.
                    Row(
                        modifier = Modifier.appClickable(onClick = unlockMore),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.back_image_to_image_free_first_upgrade),
                            color = PicchiTheme.colors.backgroundBrand,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1
                        )
                        Spacer(Modifier.width(2.dp))
                        ResourceText(
                            R.string.back_image_to_image_click_here,
                            fontSize = 12.sp,
                            color = PicchiTheme.colors.backgroundBrand
                        )
                    }
                }
                // The click handler is UploadOrErrorAction built with 0, the view model and the
                // context. What the button shows comes from creationButtonContent.
                Button(
                    onClick = UploadOrErrorAction(0, viewModel, context),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PicchiTheme.colors.buttonBackground),
                    content = creationButtonContent
                )
            }

        }
    }
}

/**
 * A null item gives an empty tile whose whole area calls onSelect(slot). A non-null item shows the
 * image with a label and a remove icon that calls onRemove(slot). Each tile therefore exposes only
 * one of the two callbacks at a time.
 */
@Composable
fun PhotoImageItem(
    slot: PhotoSlot,
    item: MediaItem?,
    label: String,
    onSelect: (PhotoSlot) -> Unit,
    onRemove: (PhotoSlot) -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on item, so the URI is rebuilt only when a different item is passed, not on every
    // recomposition.
    val uri = remember(item) { item?.toUri() }
    // aspectRatio(1f) makes the height equal to the granted width; a 150dp-wide weighted tile is
    // 150dp tall.
    Box(
        modifier = modifier
            .aspectRatio(1f)
    ) {
        // Drawn first, so the gray shows in the 8dp margin around the image and behind the upload
        // icon of an empty tile.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(PicchiTheme.colors.backgroundSecondaryGray)
        )
        if (item != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
            ) {
                AsyncImage(
                    model = uri,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(8f),
                    contentScale = ContentScale.Crop
                )
            }

            val context = LocalContext.current
            // The item's text is a string resource looked up by name; null when it does not resolve.
            val text = runCatching {
                // getIdentifier returns 0 when no string has that name, and getString(0) then
                // throws, which runCatching turns into null.
                context.getString(
                    context.resources.getIdentifier(item.textResName, "string", context.packageName)
                )
            }.getOrNull()

            // An overlay appears only if the lookup succeeded and produced non-empty text.
            if (!text.isNullOrEmpty()) {
                // Modifier order matters here. The outer 8dp padding matches the image inset, so
                // the clip and translucent black background cover exactly the image area. The
                // inner padding only keeps the text away from those edges.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp)
                        .clip(8f)
                        .background(Color.Black.copy(alpha = 0.6f))
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        ResourceText(
                            R.string.online_access_thumbs_up,
                            fontSize = 40.sp,
                            color = PicchiTheme.colors.contentWhite
                        )
                        Text(
                            text = text,
                            color = PicchiTheme.colors.contentWhite,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }

            // Declared after the image and overlay, so the label and remove icon are drawn on top
            // of them.
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 8.dp, end = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // RoundedCornerShape takes topStart, topEnd, bottomEnd and bottomStart, so only
                // the top-start and bottom-end corners of the chip are rounded.
                Box(
                    modifier = Modifier
                        .width(44.dp)
                        .height(18.dp)
                        .background(
                            Color(0x12000000),
                            RoundedCornerShape(8.dp, 0.dp, 8.dp, 0.dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // fillMaxSize followed by the wrapContent modifiers centers the single text
                    // line inside the fixed 44 by 18 dp chip. The 18sp line height matches the
                    // chip height.
                    Text(
                        text = label,
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .wrapContentHeight(Alignment.CenterVertically),
                        color = PicchiTheme.colors.contentWhite,
                        lineHeight = 18.sp,
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                }
                // The weighted spacer takes all free width, pushing the remove icon to the far
                // end, 14dp in from the tile edge.
                Spacer(modifier = Modifier.weight(1f))
                // A 12dp tap area, offset 3dp down, that reports this tile's slot to onRemove.
                Box(
                    modifier = Modifier
                        .padding(top = 3.dp)
                        .size(12.dp)
                        .appClickable(onClick = { onRemove(slot) }),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.aiph_lora_delete_origin),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp)
                    )
                }
            }
        } else {
            // Empty tile: the whole square is the tap target, and it reports this slot to
            // onSelect.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .appClickable(onClick = { onSelect(slot) }),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.aiph_lora_photo_upload),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Renders one numbered pair of slots. The heading shows index + 1, so index 0 reads as 1. The
 * first tile is position 0 with the spare-part label, and the second is position 1 with the model
 * label.
 */
@Composable
fun SelectedPhotoGroup(
    index: Int,
    pair: Pair<MediaItem?, MediaItem?>,
    viewModel: LoraViewModel,
    onSelect: (PhotoSlot) -> Unit,
    onRemove: (PhotoSlot) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.bottombar_multiply_pic, index + 1),
            color = PicchiTheme.colors.contentPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both tiles have weight 1f, so they split the row width equally after the 12dp gap.
            // Together with aspectRatio(1f), this makes them equal squares.
            PhotoImageItem(
                slot = PhotoSlot(index, 0),
                item = pair.first,
                label = stringResource(id = R.string.migration_back_spare_part),
                onSelect = onSelect,
                onRemove = onRemove,
                modifier = Modifier.weight(1f)
            )
            PhotoImageItem(
                slot = PhotoSlot(index, 1),
                item = pair.second,
                label = stringResource(id = R.string.migration_back_model),
                onSelect = onSelect,
                onRemove = onRemove,
                modifier = Modifier.weight(1f)
            )
        }

    }
}

/**
 * A 120dp-high tap target with a gray rounded background, a dashed outline, and the upload icon
 * beside a hint text.
 */
@Composable
fun UploadEntranceItem(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The color is read during composition and captured by DashedBorderDrawer along with 12f. This
    // is needed because the drawWithContent block runs in a draw scope, outside composition.
    val dashedBorderColor = PicchiTheme.colors.backgroundQuaternary
    // Order of modifiers: the rounded gray background first, then the dashed drawing over the
    // content, then the click handling, which covers the full 120dp box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(120.dp)
            .background(
                PicchiTheme.colors.backgroundSecondaryGray,
                RoundedCornerShape(12.dp)
            )
            .drawWithContent(DashedBorderDrawer(12f, dashedBorderColor)).appClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp, 0.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed 70 by 63 dp box holds the icon at its top-start corner, so the text position
            // does not depend on the drawable's own size.
            Box(modifier = Modifier.size(70.dp, 63.dp), contentAlignment = Alignment.TopStart) {
                Image(
                    painter = painterResource(id = R.drawable.aiph_lora_photo_upload),
                    contentDescription = null
                )
            }
            Text(
                text = stringResource(R.string.back_addon_d_replace_hint),
                color = PicchiTheme.colors.contentQuaternary,
                fontSize = 14.sp
            )
        }
    }
}
