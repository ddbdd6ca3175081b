/*
 * Compose UI for the home supplement list. A scene cell shows one rounded, shadowed image, and a
 * lazy column shows either scene items two per row or full-width live-play cards, depending on the
 * content. One LazyListState backs the list, and two effects reset it to the top: one when the
 * content or item count changes, and one when the layout reports items but none are visible.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.renvozo.picchi.business.solratro.views.ColumnStringReader
import com.renvozo.picchi.business.main.lora.LoraItem2
import com.renvozo.picchi.foundation.ext.ButtonHelper
import com.renvozo.picchi.foundation.style.PicchiTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import model.HomeSceneItem

@Composable
internal fun HomeSceneItemCell(
    item: HomeSceneItem,
    titleMode: CellTitleMode,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Each mode uses its own URL and falls back to imageUrl when that URL is empty.
    val imageUrl = when (titleMode) {
        is CellTitleMode.Custom -> item.customImageUrl.takeIf { it.isNotEmpty() } ?: item.imageUrl
        CellTitleMode.Default -> item.defaultImageUrl.takeIf { it.isNotEmpty() } ?: item.imageUrl
    }
    // Remembering the wrapper keyed on onClick keeps the same lambda across recompositions until
    // onClick itself changes.
    val clickAction = ButtonHelper.rememberClickAction(remember(onClick) { { onClick() } })
    Box(
        modifier = ColumnStringReader.withCornerRadius(modifier, 12.dp)
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(12.dp),
                ambientColor = PicchiTheme.colors.contentPrimary.copy(alpha = 0.08f),
                spotColor = PicchiTheme.colors.contentPrimary.copy(alpha = 0.08f)
            )
            .clickable(
                onClick = clickAction
            )
    ) {
        // The image is clipped to the same 12dp radius as the box, so the crop stays inside the
        // rounded shadow.
        AsyncImage(
            model = imageUrl,
            contentDescription = item.title,
            modifier = ColumnStringReader.withCornerRadius(Modifier.fillMaxSize(), 12.dp),
            contentScale = ContentScale.Crop,
            clipToBounds = true,
        )
    }
}

@Composable
internal fun HomeSupplementCollectionView(
    items: List<LoraItem2>,
    headers: List<HomeSceneItem>,
    content: HomeSupplementCollectionContent,
    onItemClick: (LoraItem2) -> Unit,
    onHeaderClick: (HomeSceneItem) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier,
) {
    val listState = rememberLazyListState()
    // Headers are grouped into rows of two, and an odd count leaves a final row of one: 5 headers
    // give rows of 2, 2 and 1.
    val headerRows = remember(headers) {
        headers.chunked(2)
    }
    // The joined image URLs and ids key the second effect, so it restarts when either list's
    // contents change.
    val headersKey = remember(headers) {
        headers.joinToString(separator = ",") { it.imageUrl }
    }
    val itemsKey = remember(items) {
        items.joinToString(separator = ",") { it.id }
    }
    // The collector reads the latest rows and items through these states, so it sees current sizes
    // between restarts.
    val currentHeaderRows = rememberUpdatedState(headerRows)
    val currentItems = rememberUpdatedState(items)
    // HOT_PICKS counts rows, not headers, so 5 headers give 3.
    val itemCount = when (content) {
        HomeSupplementCollectionContent.HOT_PICKS -> headerRows.size
        HomeSupplementCollectionContent.INSPIRATIONS -> items.size
    }
    // For example, INSPIRATIONS with 4 items gives "INSPIRATIONS:4".
    val scrollKey = content.name + ":" + itemCount
    // The key is saved across recreation, so a restored screen with an unchanged key keeps its
    // scroll position.
    val savedScrollKey = rememberSaveable {
        mutableStateOf(scrollKey)
    }

    // Scroll back to the top once the content or its item count changes.
    LaunchedEffect(scrollKey) {
        // On the first run the saved key matches and nothing happens. Only a later, different key
        // is stored, and it scrolls to item 0 when there is anything to show.
        if (savedScrollKey.value != scrollKey) {
            savedScrollKey.value = scrollKey
            if (itemCount > 0) {
                listState.scrollToItem(0)
            }
        }
    }

    // The collector watches the pair of total and visible item counts and ignores repeats of the
    // same pair.
    LaunchedEffect(true, content, itemsKey, headersKey) {
        snapshotFlow {
            listState.layoutInfo.totalItemsCount to listState.layoutInfo.visibleItemsInfo.size
        }
            .distinctUntilChanged()
            .collect { (totalItemsCount, visibleItemsCount) ->
                val expectedCount = when (content) {
                    HomeSupplementCollectionContent.HOT_PICKS -> currentHeaderRows.value.size
                    HomeSupplementCollectionContent.INSPIRATIONS -> currentItems.value.size
                }
                // It scrolls to the top only when data is expected, the layout has items and none
                // are visible, for example 6 total with 0 visible. Every other pair is skipped.
                if (expectedCount <= 0 || totalItemsCount <= 0 || visibleItemsCount > 0) return@collect
                listState.scrollToItem(
                    0,
                )
            }
    }

    // Only the top and bottom of contentPadding are used. Rows are spaced 12dp apart and cards
    // 16dp apart.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .testTag("home_supplement_${content.name.lowercase()}_list"),
        state = listState,
        contentPadding = PaddingValues(
            top = contentPadding.calculateTopPadding(),
            bottom = contentPadding.calculateBottomPadding(),
        ),
        verticalArrangement = Arrangement.spacedBy(
            if (content == HomeSupplementCollectionContent.INSPIRATIONS) 16.dp else 12.dp
        ),
    ) {
        when (content) {
            HomeSupplementCollectionContent.HOT_PICKS -> {
                items(headerRows) { rowItems ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        rowItems.forEach { header ->
                            HomeSceneItemCell(
                                item = header,
                                titleMode = CellTitleMode.Default,
                                onClick = { onHeaderClick(header) },
                                modifier = Modifier.weight(1f),
                            )
                        }
                        // A lone header gets an empty weighted spacer, so it takes half the row
                        // width instead of stretching across it.
                        if (rowItems.size == 1) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }

            HomeSupplementCollectionContent.INSPIRATIONS -> {
                // Each card spans the full width and reports its own item when clicked.
                items(items) { itemData ->
                    AdaptiveLivePlayCard(
                        cardItem = itemData,
                        modifier = Modifier.fillMaxWidth(),
                        onCardClick = { onItemClick(itemData) },
                    )
                }
            }
        }
    }
}
