/*
 * Renders home supplement content: a clickable scene cover cell, and a lazy list that shows either
 * inspiration strings one per row or hot-pick config items paired two per row. The collection view
 * shares one LazyListState among three consumers. An effect scrolls back to the top when the
 * content type or its visible count changes. A snapshotFlow collector turns each scroll position
 * and layout snapshot into exposure slots planned against the current items. The LazyColumn
 * renders the list. rememberUpdatedState lets the long-running collector read the latest rows and
 * items without restarting on every recomposition.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import com.renvozo.picchi.foundation.style.PicchiTheme
import app.home.state.HomeSceneDisplay

@Composable
internal fun HomeSceneItemCell(
  display: HomeSceneDisplay,
  option: PageCountOption,
  onClick: () -> Unit,
  modifier: Modifier,
) {
  // Wrapped through rememberDebouncedClick; the Box's clickable receives this wrapper, not onClick
  // itself.
  val handleClick = rememberDebouncedClick { onClick() }
  // Falls back to the plain cover when the option-specific cover is empty.
  val imageModel =
    when (option) {
      is PageCountOption.Automatic -> display.cover43
      // Automatic is matched with is, so any instance of that type qualifies, while Manual is
      // compared as a single object value.
      PageCountOption.Manual -> display.cover31
    }
        .ifEmpty { display.cover }
  // The shadow uses the same 12.dp radius passed to homeSupplementItemCardShape, and both shadow
  // colors are contentBlack at 8% alpha.
  Box(
    modifier =
      modifier
        .homeSupplementItemCardShape(12.dp)
        .shadow(
          elevation = 8.dp,
          shape = RoundedCornerShape(12.dp),
          ambientColor = PicchiTheme.colors.contentBlack.copy(alpha = 0.08f),
          spotColor = PicchiTheme.colors.contentBlack.copy(alpha = 0.08f),
        )
        .clickable(onClick = handleClick),
    contentAlignment = Alignment.TopStart,
  ) {
    // The image repeats the 12.dp card shape so the cropped picture follows the card's corners;
    // display.id doubles as its content description.
    AsyncImage(
      model = imageModel,
      contentDescription = display.id,
      modifier =
        Modifier
          .fillMaxSize()
          .homeSupplementItemCardShape(12.dp),
      contentScale = ContentScale.Crop,
    )
  }
}

@Composable
internal fun HomeSupplementCollectionView(
  items: List<String>,
  selectedItems: List<HomeDiscoveryConfigItem>,
  content: HomeSupplementCollectionContent,
  onSelect: (HomeDiscoveryConfigItem) -> Unit,
  onItemClick: (HomeDiscoveryConfigItem) -> Unit,
  contentPadding: PaddingValues,
  modifier: Modifier,
) {
  val listState = rememberLazyListState()
  // Pairs items for the two-column grid; five selected items give rows of sizes 2, 2 and 1.
  val rows = remember(selectedItems) { selectedItems.chunked(2) }
  // Recomputed only when selectedItems changes, this configId:poolKey string keys the exposure
  // collector so it restarts when the selection's identity changes.
  val itemsSignature = remember(selectedItems) {
    selectedItems.joinToString(",") { "${it.configId}:${it.poolKey}" }
  }
  // Restart key for the exposure collector when the inspiration list changes.
  val sourceSignature = remember(items) { items.joinToString(",") { it } }
  // The collector captures these State holders, so it reads the current rows and items even when
  // it has not been restarted.
  val rowsState = rememberUpdatedState(rows)
  val itemsState = rememberUpdatedState(items)
  // Hot picks count rows while inspirations count items: five hot picks give 3, five inspirations
  // give 5.
  val visibleCount = when (content) {
    HomeSupplementCollectionContent.HOT_PICKS -> rows.size
    HomeSupplementCollectionContent.INSPIRATIONS -> items.size
  }
  // Changes when the content type switches or the count moves, e.g. HOT_PICKS:3 becomes
  // HOT_PICKS:4 once a seventh item is selected.
  val scrollKey = "${content.name}:$visibleCount"
  // rememberSaveable keeps the last key across activity recreation, so restoring the screen with
  // an unchanged key does not scroll to top.
  var recordedScrollKey by rememberSaveable {
    mutableStateOf(scrollKey)
  }

  // This also runs on first composition, but recordedScrollKey then already equals scrollKey, so
  // only a later key change scrolls.
  LaunchedEffect(scrollKey) {
    if (recordedScrollKey != scrollKey) {
      recordedScrollKey = scrollKey
      // Skipped for an empty list, where there is no item 0 to scroll to.
      if (visibleCount > 0) {
        listState.animateScrollToItem(0)
      }
    }
  }
  // Restarts when the content type or either signature changes; the constant true key never
  // triggers a restart by itself.
  LaunchedEffect(true, content, sourceSignature, itemsSignature) {
    // Emits whenever the first visible index or its pixel offset changes; the other layout values
    // are read at collection time rather than tracked.
    snapshotFlow {
      listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
    }
      .collect { (index, offset) ->
        if (content == HomeSupplementCollectionContent.HOT_PICKS) {
          // Hot picks are measured in rows, and the viewport starts at the negated offset, e.g.
          // 40px scrolled into the first visible row gives -40.
          supplementExposureSlotsForCollection(
            rowCount = rowsState.value.size,
            firstVisibleIndex = index,
            viewportStartOffset = -offset,
            viewportEndOffset = listState.layoutInfo.viewportEndOffset,
            itemSpacingPx = listState.layoutInfo.mainAxisItemSpacing,
            estimatedRowHeightPx = estimateSupplementRowHeightPx(
              firstVisibleSize = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size,
              itemSpacingPx = listState.layoutInfo.mainAxisItemSpacing,
            ),
            scrollInProgress = listState.isScrollInProgress,
          ).planForItems(HomeSupplementCollectionContent.HOT_PICKS, itemsState.value, receipt = HomeSupplementExposureRuntime.receiptForHotPicks(scope = itemsState.value))
        } else {
          // Inspirations have one item per row, so rowCount is the item count; the other inputs
          // match the hot-pick branch.
          supplementExposureSlotsForCollection(
            rowCount = itemsState.value.size,
            firstVisibleIndex = index,
            viewportStartOffset = -offset,
            viewportEndOffset = listState.layoutInfo.viewportEndOffset,
            itemSpacingPx = listState.layoutInfo.mainAxisItemSpacing,
            estimatedRowHeightPx = estimateSupplementRowHeightPx(
              firstVisibleSize = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size,
              itemSpacingPx = listState.layoutInfo.mainAxisItemSpacing,
            ),
            scrollInProgress = listState.isScrollInProgress,
          ).planForItems(HomeSupplementCollectionContent.INSPIRATIONS, itemsState.value, receipt = HomeSupplementExposureRuntime.receiptForHotPicks(scope = itemsState.value))
        }
      }
  }

  // Only vertical padding from contentPadding applies, with start and end forced to zero; the test
  // tag becomes e.g. home_supplement_hot_picks_list.
  LazyColumn(
    modifier =
      modifier
        .fillMaxSize()
        .testTag(
          "home_supplement_${content.name.lowercase()}_list",
        ),
    state = listState,
    contentPadding = PaddingValues(
      start = 0.dp,
      top = contentPadding.calculateTopPadding(),
      end = 0.dp,
      bottom = contentPadding.calculateBottomPadding(),
    ),
    verticalArrangement = Arrangement.spacedBy(
      if (content == HomeSupplementCollectionContent.INSPIRATIONS) 16.dp else 12.dp,
    ),
  ) {
    when (content) {
      HomeSupplementCollectionContent.INSPIRATIONS -> {
        // Each string is its own key, and LazyColumn rejects duplicate keys, so the list must hold
        // distinct strings.
        itemsIndexed(
          items = items,
          key = { _, item -> item },
        ) { _, item ->
          InspirationItemCell(
            item = item,
            isSelected = false,
            onClick = null,
          )
        }
      }

      HomeSupplementCollectionContent.HOT_PICKS -> {
        // Rows are keyed by position, so after the selection changes a row index can show
        // different items under the same key.
        itemsIndexed(
          items = rows,
          key = { rowIndex, _ -> "row:$rowIndex" },
        ) { rowIndex, rowItems ->
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
          ) {
            // A missing cell becomes a weighted Spacer of RecipeCardLayout.cardHeight, so the row
            // keeps two equal columns at card height.
            val leftItem = rowItems.getOrNull(0)
            if (leftItem == null) {
              Spacer(
                modifier = Modifier
                  .weight(1f)
                  .height(RecipeCardLayout.cardHeight),
              )
            } else {
              // Tapping a cell reports its item through onSelect; isSelected is fixed at false
              // here.
              HotPickItemCell(
                item = leftItem,
                isSelected = false,
                modifier = Modifier.weight(1f),
                onClick = { onSelect(leftItem) },
              )
            }
            // Null on the final row when the selection count is odd, e.g. the fifth of five items
            // sits alone on the left.
            val rightItem = rowItems.getOrNull(1)
            if (rightItem == null) {
              Spacer(
                modifier = Modifier
                  .weight(1f)
                  .height(RecipeCardLayout.cardHeight),
              )
            } else {
              HotPickItemCell(
                item = rightItem,
                isSelected = false,
                modifier = Modifier.weight(1f),
                onClick = { onSelect(rightItem) },
              )
            }
          }
        }
      }
    }
  }
}
