/*
 * Lays out the Lora selection bar's card as one column holding the group list and a row with a
 * prompt and a confirm button. The class keeps no state of its own: the item pairs, current
 * selection and callbacks it is built with go unchanged to LoraGroupList, while onConfirmClick
 * goes only to the button. From the viewmodel only isLoraSelectionComplete is read, once per
 * composition of invoke, to pick the button's alpha.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.foundation.style.getColors
import app.album.mode.LoraPhotoItem
import com.renvozo.picchi.R
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel

// Card content of the Lora bottom selection bar: the group list, then a prompt and a confirm button.
internal class LoraBottomSelectionColumnContent(
    private val contentPadding: PaddingValues,
    private val items: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>,
    private val selection: Pair<Int, Int>?,
    private val viewModel: AlbumViewModel,
    private val itemContent: (Int, Pair<Int, Int>) -> Unit,
    private val onItemClick: (Pair<Int, Int>) -> Unit,
    private val onSelectionChange: (Pair<Int, Int>) -> Unit,
    private val onConfirmClick: () -> Unit,
) {
    /**
     * Called with the caller's ColumnScope, which is opened with apply; every child is emitted
     * inside a new full-width Column.
     */
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        columnScope.apply {
            // Bottom padding is 12dp plus the bottom inset from contentPadding, so the button row
            // clears that inset; with a 24dp inset the content ends 36dp above the edge. Children
            // emitted here are spaced 12dp apart.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 12.dp + contentPadding.calculateBottomPadding()),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                LoraGroupList(items, selection, viewModel, itemContent, onItemClick, onSelectionChange)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the prompt whatever width is left after the fixed 80dp
                    // button and the 4dp gap, and a longer prompt is cut to one line with an
                    // ellipsis.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.album_lora_selection_prompt),
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 14.sp,
                        color = getColors().contentPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Read during composition; a complete selection draws the button background at
                    // full opacity, otherwise at 0.4 alpha.
                    val canPublish = viewModel.isLoraSelectionComplete()
                    // The button stays clickable; only its alpha reflects whether it can be used.
                    Box(
                        modifier = Modifier
                            .width(80.dp)
                            .height(40.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(color = getColors().backgroundBtnBlack.copy(alpha = if (canPublish) 1f else 0.4f))
                            .clickable(onClick = onConfirmClick)
                            .testTag("album_lora_confirm"),
                        contentAlignment = Alignment.Center
                    ) {
                        // The label is centred in the 80 by 40dp pill, whose 20dp corner radius
                        // makes both ends fully round.
                        Text(
                            text = stringResource(R.string.app_confirm),
                            fontSize = 14.sp,
                            color = getColors().contentWhite,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }
    }
}
