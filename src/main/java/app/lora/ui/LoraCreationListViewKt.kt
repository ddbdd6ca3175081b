/*
 * Renders the photo-group creation screen: a scrolling list of groups, each with a full-body and a
 * half-body photo slot, above a fixed bottom panel with a creation count, an unlock link and a
 * main button. LoraCreationListView reads the groups from LoraViewModel and builds one
 * SelectedPhotoGroup per group. Each group lays out two PhotoImageItem cells and addresses them
 * with LoraIndex(group, slot). Clicks on a cell come back as that LoraIndex through onSelect or
 * onChange, which the screen passes to LoraItemClickHandler or LoraSelectionToggler along with the
 * view model. UploadEntranceItem is a separate clickable tile with a camera image and a prompt.
 */
package app.lora.ui

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.renvozo.picchi.business.lora.viewmodel.LoraIndex
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple
import app.album.mode.LoraPhotoItem
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R
import app.foundation.style.getColors

/**
 * The screen has no state of its own. Everything it shows is read from viewModel during
 * composition, and the two lambdas passed in are called only when the unlock row or the count-tip
 * icon is tapped.
 */
@Composable
fun LoraCreationListView(
    viewModel: LoraViewModel,
    unlockMore: () -> Unit,
    onCreationCountTipClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is captured once here, during composition, so the click lambdas below can hand
    // it to LoraItemClickHandler later without touching a composition local from inside a
    // callback.
    val context = LocalContext.current
    Box(
        modifier = Modifier.Companion.fillMaxSize(),
        contentAlignment = Alignment.Companion.TopStart
    ) {
        Column(
            modifier = Modifier.Companion.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            // weight(1f) lets the list take whatever height is left after the bottom panel has
            // measured at its natural size. This keeps the panel pinned at the bottom while only
            // the groups scroll. Rows are keyed by their position ({ it }), so row state stays
            // with the slot number, not with a particular group. The item count and each row's
            // pair are both read from selectedGroups.value, so they come from the same list. The
            // onChange lambda's index parameter shadows the row index: it is the LoraIndex sent up
            // by a cell, not the group number.
            LazyColumn(
                modifier = Modifier.Companion.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(0.dp), // 无额外内边距
                content = {
                    this.items(viewModel.selectedGroups.value.size, { it }) { index ->
                        SelectedPhotoGroup(
                            index = index,
                            pair = viewModel.selectedGroups.value[index],
                            viewModel = viewModel,
                            onSelect = { LoraItemClickHandler(viewModel, context)(it) },
                            onChange = { index ->
                                LoraSelectionToggler(viewModel)(index)
                            },
                            modifier = Modifier.Companion,
                        )
                    }
                }
            )

            // The bottom panel has its own white background, so list content does not show through
            // behind it. The padding is applied in two steps: horizontal first, then bottom only,
            // with no top padding.
            Column(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .background(getColors().backgroundPrimaryWhite)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Companion.CenterHorizontally,
            ) {
                // The count tip, the optional tip icon and the unlock link sit in one row that is
                // centred as a group.
                Row(
                    modifier = Modifier.Companion.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    // Creation count tip
                    val totalCount = (viewModel.generateCount.value ?: 0) + (viewModel.getRemainingCount() ?: 0)
                    // totalCount adds generated and remaining counts, treating null as 0. For
                    // example, generateCount null with 3 remaining gives 3, and 2 generated with 3
                    // remaining gives 5.
                    Text(
                        text = stringResource(R.string.lora_creation_count_tip, totalCount),
                        color = getColors().contentSecondary,
                        fontSize = 12.sp,
                        maxLines = 1
                    )
                    // getRemainingCount() is called again here rather than reusing the earlier
                    // value. The tip icon and its 4dp gap appear only when the remaining count is
                    // above zero, so a null or zero count hides both.
                    if ((viewModel.getRemainingCount() ?: 0) > 0) {
                        Spacer(modifier = Modifier.width(4.dp))
                        // Creation count tip icon
                        IconFontRes(
                            resId = R.string.ic_ai_model_creation_count_tip,
                            modifier = Modifier.Companion.debouncedClickableNoRipple {
                                // This is the only path to onCreationCountTipClick, so the
                                // callback cannot fire while the icon is hidden.
                                onCreationCountTipClick()
                            },
                            color = getColors().contentPrimary,
                            fontSize = 16.sp
                        )
                    }

                    // Unlock more button
                    Spacer(modifier = Modifier.Companion.width(12.dp))
                    // The whole row, both the text and the arrow icon, is one debounced tap target
                    // that calls unlockMore.
                    Row(
                        modifier = Modifier.Companion
                            .debouncedClickableNoRipple { unlockMore() },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Companion.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.lora_creation_unlock_more),
                            color = getColors().backgroundBrand,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Companion.SemiBold,
                            maxLines = 1,
                        )
                        Spacer(modifier = Modifier.Companion.width(2.dp))
                        IconFontRes(
                            resId = R.string.ic_ai_model_instructions_right,
                            color = getColors().backgroundBrand,
                            fontSize = 12.sp
                        )
                    }
                }

                // The main button passes the view model's current selectedIndex to a new
                // LoraItemClickHandler. That is the same kind of handler a photo cell's onSelect
                // uses.
                Button(
                    onClick = {
                        // Creation is confirmed in the album, which gets the current groups.
                        LoraItemClickHandler(viewModel, context)(viewModel.selectedIndex.value)
                    },
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .height(40.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = getColors().backgroundBtnBlack
                    )
                ) {
                    // The button's label and content are built entirely by LoraButtonContent from
                    // the view model.
                    LoraButtonContent(viewModel)
                }
            }


        }
    }
}

/**
 * One square photo slot, in one of two states. A null item shows a camera placeholder that sends
 * index to onSelect. A present item shows the photo, a top label with a reset icon that sends
 * index to onChange, and an error overlay when errMsg is set. When an item is present, only the
 * overlay's check-photos pill calls onSelect; the photo itself does not respond to taps.
 */
@Composable
fun PhotoImageItem(
    index: LoraIndex,
    item: LoraPhotoItem?,
    label: String,
    onSelect: (LoraIndex) -> Unit,
    onChange: (LoraIndex) -> Unit,
    modifier: Modifier
) {
    // The Uri is rebuilt only when item changes. Recompositions caused by other state reuse the
    // last conversion, and a null item gives a null uri.
    val uri: Uri? = remember(item) { item?.toUri() }
    val cornerRadius = 12.dp
    // aspectRatio(1f) makes the slot's height equal to its weighted width. The clip comes before
    // background and border, so both follow the 12dp rounded corners.
    Box(
        modifier = modifier.aspectRatio(1f).clip(RoundedCornerShape(cornerRadius))
            .background(getColors().backgroundSecondaryGray)
            .border(width = 0.5.dp, color = getColors().borderPrimary, shape = RoundedCornerShape(cornerRadius)),
        contentAlignment = Alignment.Companion.TopStart,
    ) {
        // The full-size gray layer is drawn first, so the 8dp padding ring around the photo and
        // any moment before the image loads show gray instead of nothing.
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(getColors().backgroundSecondaryGray),
        )
        if (item != null) {
            // The 8dp inset plus the 8dp inner corners leave a gray frame between the photo and
            // the outer 12dp border. Crop fills the square for any source aspect ratio.
            Box(
                modifier = Modifier.Companion
                    .fillMaxSize()
                    .padding(8.dp),
                contentAlignment = Alignment.Companion.TopStart,
            ) {
                AsyncImage(
                    model = uri,
                    contentDescription = null,
                    modifier = Modifier.Companion.fillMaxSize().clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Companion.Crop
                )
            }
            // Mask and retry button for error items
            item.errMsg?.takeIf { it.isNotEmpty() }?.let {
                // The overlay matches the photo's 8dp inset and corners, so it darkens exactly the
                // photo area. It shows only for a non-null, non-empty errMsg, so an empty string
                // hides it like null does. Children of a Box draw in order, so the overlay covers
                // the photo while the label row declared later stays on top.
                Box(
                    modifier = Modifier.Companion
                        .fillMaxSize()
                        .padding(8.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.Black.copy(alpha = 0.6f))
                        .padding(horizontal = 10.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Companion.Center,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Companion.CenterHorizontally,
                    ) {
                        // Information
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(2.dp),
                            verticalAlignment = Alignment.Companion.Top,
                        ) {
                            IconFontRes(
                                resId = R.string.ic_lora_photo_error_tip,
                                color = getColors().contentWhite,
                                fontSize = 16.sp
                            )
                            // Up to three lines of the error text are shown, ending in an
                            // ellipsis. The icon is top-aligned so it stays on the first line.
                            Text(
                                text = it,
                                color = getColors().contentWhite,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Companion.SemiBold,
                                textAlign = TextAlign.Companion.Start,
                                lineHeight = 16.sp,
                                overflow = TextOverflow.Companion.Ellipsis,
                                maxLines = 3
                            )
                        }
                        // The clip to a 50% rounded shape comes before the background and the
                        // click, so the pill shape bounds both. Padding is applied last, which
                        // makes the whole padded pill the tap area.
                        Text(
                            text = stringResource(R.string.txt2img_check_photos),
                            modifier = Modifier.Companion
                                .clip(RoundedCornerShape(50))
                                .background(getColors().backgroundPrimaryWhite)
                                .debouncedClickableNoRipple {
                                    // The retry pill reuses onSelect with this slot's index, the
                                    // same callback as the empty placeholder.
                                    onSelect(index)
                                }
                                .padding(horizontal = 10.dp, vertical = 4.dp),
                            color = getColors().contentPrimary,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Companion.SemiBold,
                            lineHeight = 16.sp,
                        )
                    }
                }
            }
            // Label
            Row(
                modifier = Modifier.Companion
                    .align(Alignment.Companion.TopStart)
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 8.dp, end = 14.dp),
                verticalAlignment = Alignment.Companion.CenterVertically,
            ) {
                // The label chip has a fixed 44 by 18 dp size, and its text is limited to one
                // line, so a longer label is cut off rather than widening the chip. Only the
                // top-start and bottom-end corners are rounded.
                Box(
                    modifier = Modifier.Companion
                        .size(44.dp, 18.dp)
                        .background(
                            Color.Companion.Black.copy(alpha = 0.5f),
                            RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 8.dp, bottomStart = 0.dp)
                        ),
                    contentAlignment = Alignment.Companion.TopStart,
                ) {
                    Text(
                        label,
                        modifier = Modifier.Companion
                            .fillMaxSize()
                            .wrapContentWidth(Alignment.Companion.CenterHorizontally)
                            .wrapContentHeight(Alignment.Companion.CenterVertically),
                        color = getColors().contentWhite,
                        fontSize = 10.sp,
                        lineHeight = 18.sp,
                        maxLines = 1,
                    )
                }
                // The weighted spacer pushes the reset icon to the far end of the row. The end
                // padding of 14dp keeps the icon inside the photo's inset area.
                Spacer(modifier = Modifier.Companion.weight(1f))
                // Change
                Box(
                    modifier = Modifier.Companion
                        .size(12.dp)
                        .debouncedClickableNoRipple {
                            // Tapping the 12dp reset icon sends this slot's LoraIndex up through
                            // onChange. In the list screen, that reaches LoraSelectionToggler.
                            onChange(index)
                        },
                    contentAlignment = Alignment.Companion.Center,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_lora_black_icon_reset),
                        contentDescription = null,
                        modifier = Modifier.Companion.size(12.dp)
                    )
                }
            }

        } else {
            // Add image placeholder
            Box(
                modifier = Modifier.Companion
                    .fillMaxSize()
                    .debouncedClickableNoRipple {
                        // The whole empty slot, not just the camera image, is the tap target that
                        // calls onSelect.
                        onSelect(index)
                    },
                contentAlignment = Alignment.Companion.Center,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_hipster_camera),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * One group is a title plus two slots. The first element of the pair goes to the full-body slot 0,
 * and the second goes to the half-body slot 1. A null in either position shows that slot's
 * placeholder.
 */
@Composable
fun SelectedPhotoGroup(
    index: Int,
    pair: Pair<LoraPhotoItem?, LoraPhotoItem?>,
    viewModel: LoraViewModel,
    onSelect: (LoraIndex) -> Unit,
    onChange: (LoraIndex) -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Companion.Start,
    ) {
        // The title uses index + 1, so the first group, at index 0, is shown as group 1.
        Text(
            text = stringResource(R.string.txt2img_photo_group_title_text, index + 1),
            color = getColors().contentPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Companion.Bold
        )
        // Both cells have weight 1f, so they split the row width equally after the 8dp gap.
        // Combined with aspectRatio(1f), this gives two equal squares.
        Row(
            modifier = Modifier.Companion.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Companion.Top
        ) {
            PhotoImageItem(
                index = LoraIndex(index, 0),
                item = pair.first,
                label = stringResource(R.string.lora_full_body_photo),
                onSelect = onSelect,
                onChange = onChange,
                modifier = Modifier.Companion.weight(1f)
            )
            PhotoImageItem(
                index = LoraIndex(index, 1),
                item = pair.second,
                label = stringResource(R.string.lora_half_body_photo),
                onSelect = onSelect,
                onChange = onChange,
                modifier = Modifier.Companion.weight(1f)
            )
        }
    }

}

/**
 * A 120dp-high, full-width tile with a camera image and a prompt. Any tap on the tile calls
 * onClick through the debounced no-ripple handler.
 */
@Composable
fun UploadEntranceItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit) {
    val fillColor = getColors().backgroundQuaternary
    val cornerRadius = 12.dp
    // The drawer is remembered with fillColor as its key, so it is rebuilt only when the theme
    // colour changes. cornerRadius is a fixed 12dp and is not a key. drawWithContent comes after
    // the rounded background, and the clickable is applied last, which makes the full tile the tap
    // area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(120.dp)
            .background(getColors().backgroundSecondaryGray, RoundedCornerShape(cornerRadius))
            .drawWithContent(remember(fillColor) { DashedBorderDrawer(cornerRadius, fillColor) })
            .debouncedClickableNoRipple { onClick() },
        contentAlignment = Alignment.Companion.Center,
    ) {
        // spacedBy with CenterHorizontally keeps the image and text 16dp apart and centres them
        // together inside the 20dp side padding.
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Companion.CenterHorizontally),
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            // Album button
            Box(
                modifier = Modifier.Companion.size(width = 70.dp, height = 63.dp),
                contentAlignment = Alignment.Companion.TopStart,
            ) {
                // The camera image sits in a fixed 70 by 63 dp box anchored at the top start, so
                // the image's own size does not change the row's layout.
                Image(
                    painter = painterResource(R.drawable.ic_hipster_camera),
                    contentDescription = null
                )
            }
            // Text
            Text(
                text = stringResource(R.string.main_add_personal_photo),
                color = getColors().contentQuaternary ,
                fontSize = 14.sp
            )
        }
    }
}
