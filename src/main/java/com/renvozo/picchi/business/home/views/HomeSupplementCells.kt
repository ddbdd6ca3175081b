package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.state.HomeCreatorDnaDisplay
import coil3.compose.AsyncImage
import com.renvozo.picchi.foundation.ext.clickableNoRipple
import com.renvozo.picchi.foundation.style.PicchiTheme

/** Bottom space of the supplement pages. */
internal val spaceSection = 24.dp

/** Swallows every pointer event in this area so that nothing below receives it. */
internal fun Modifier.blockPointerPassthrough(): Modifier = consumePointerEvents()

internal fun Modifier.consumePointerEvents(): Modifier = pointerInput(Unit) {
    awaitEachGesture {
        while (true) {
            val event = awaitPointerEvent()
            event.changes.forEach { it.consume() }
            if (event.changes.none { it.pressed }) break
        }
    }
}

@Composable
internal fun HomeCreatorDnaRemoteImage(
    url: String,
    modifier: Modifier,
    contentDescription: String?,
    isSingleImage: Boolean,
) {
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = if (isSingleImage) ContentScale.Fit else ContentScale.Crop,
    )
}

/** Full-width filled button of the creator DNA preview. */
@Composable
internal fun CreatorDnaActionButton(
    text: String,
    containerColor: Color,
    contentColor: Color,
    onClick: () -> Unit,
    modifier: Modifier,
    height: Dp,
    fontSize: Int,
    fontWeight: FontWeight,
) {
    Box(
        modifier = modifier
            .height(height)
            .background(containerColor, RoundedCornerShape(height / 2))
            .clickableNoRipple(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = contentColor, fontSize = fontSize.sp, fontWeight = fontWeight, maxLines = 1)
    }
}

/** Two-column grid of creator DNA entries; a tap opens the creator's profile. */
@Composable
internal fun HomeCreatorDnaStaggeredGrid(
    items: List<HomeCreatorDnaDisplay>,
    onItemClick: (HomeCreatorDnaDisplay) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier,
) {
    PublicGridContent(
        items = items,
        key = { "${it.resourceId}_${it.type}" },
        cover = { it.portraitUrl },
        title = { it.name },
        onItemClick = onItemClick,
        state = rememberLazyStaggeredGridState(),
        contentPadding = contentPadding,
        modifier = modifier.testTag("home_supplement_creator_dna_grid"),
    )
}

/** Two-column grid of cover cards with a title under each. */
@Composable
internal fun <T> PublicGridContent(
    items: List<T>,
    key: (T) -> String,
    cover: (T) -> String,
    title: (T) -> String,
    onItemClick: (T) -> Unit,
    state: LazyStaggeredGridState,
    contentPadding: PaddingValues,
    modifier: Modifier,
) {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        state = state,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = contentPadding.calculateTopPadding(),
            end = 16.dp,
            bottom = contentPadding.calculateBottomPadding(),
        ),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalItemSpacing = 12.dp,
        modifier = modifier,
    ) {
        items(items, key = key) { item ->
            Column(
                modifier = Modifier.testTag("home_supplement_item_${key(item)}")
                    .clickableNoRipple { onItemClick(item) },
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                AsyncImage(
                    model = cover(item),
                    contentDescription = title(item),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().aspectRatio(0.75f).clip(RoundedCornerShape(12.dp)),
                )
                title(item).takeIf { it.isNotEmpty() }?.let {
                    Text(text = it, color = PicchiTheme.colors.contentPrimary, fontSize = 13.sp, maxLines = 1)
                }
            }
        }
    }
}
