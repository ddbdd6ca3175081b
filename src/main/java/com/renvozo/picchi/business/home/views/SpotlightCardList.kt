/*
 * Lays out the home spotlight rows to fit the height of the enclosing BoxWithConstraints. When the
 * stacked cards plus the top offset are taller than that height, it uses a scrolling LazyColumn;
 * otherwise it uses a plain Column. Each branch starts its own effect, keyed on key, and passes it
 * the rows, the caller-owned selectedState and visibleState. The lazy branch also passes its list
 * state so its effect can reach the scroll position.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

class SpotlightCardList(
    val hasTopSpacing: Boolean,
    val items: List<SpotlightRow>,
    val key: String,
    val visibleState: State<Boolean>,
    val selectedState: MutableState<String>,
) {

    @Composable
    operator fun invoke(constraints: BoxWithConstraintsScope) {
        val viewportHeight = constraints.maxHeight
        // Leaves room for the badge above the first card only when hasTopSpacing is set.
        val topSpacing = if (hasTopSpacing) {
            HomeSpotlightFeatureCards.BADGE_OFFSET
        } else {
            0.dp
        }
        // Total height is n cards plus n-1 gaps, so 3 rows give 3*CARD_HEIGHT + 2*CARD_SPACING. An
        // empty list returns 0 dp before items.size - 1 could go negative.
        val contentHeight = if (items.isEmpty()) {
            0.dp
        } else {
            (HomeSpotlightFeatureCards.CARD_HEIGHT * items.size) +
                (HomeSpotlightFeatureCards.CARD_SPACING * (items.size - 1))
        }
        // The comparison is strict, so content that exactly fits the viewport still uses the
        // static Column.
        if (contentHeight + topSpacing > viewportHeight) {
            val listState = rememberLazyListState()
            // Because key is part of the effect keys, a new key cancels and restarts the effect.
            // The constant true never changes and triggers nothing.
            LaunchedEffect(key, true) {
                verticalCardListEffect(
                    mounted = true,
                    items = items,
                    selectedScene = selectedState,
                    listState = listState,
                    visibleState = visibleState,
                )
            }
            // The top padding adds 1 dp beyond the badge offset. The gaps between items match the
            // Column branch's spacing.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("home_spotlight_card_list"),
                state = listState,
                contentPadding = PaddingValues(
                    start = 0.dp,
                    top = topSpacing + 1.dp,
                    end = 0.dp,
                    bottom = 4.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(HomeSpotlightFeatureCards.CARD_SPACING),
            ) {
                items(items) { item ->
                }
            }
        } else {
            // This is the same key scheme as the lazy branch, but no list state is passed because
            // nothing scrolls here.
            LaunchedEffect(key, true) {
                singleCardListEffect(
                    mounted = true,
                    items = items,
                    selectedScene = selectedState,
                    visibleState = visibleState,
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = topSpacing),
                verticalArrangement = Arrangement.spacedBy(HomeSpotlightFeatureCards.CARD_SPACING),
            ) {
                // Card keys join the sceneId, or "index" when it is empty, with the row position.
                // Dual rows add _0 or _1, so sceneId "a" as the first card of row 2 gives "a_2_0".
                items.forEachIndexed { index, item ->
                    when (item) {
                        is SpotlightRow.SingleRow -> HomeSpotlightFeatureCards.featureCardRow(
                            item.model,
                            "${item.model.sceneId.ifEmpty { "index" }}_$index"
                        )

                        is SpotlightRow.DualRow -> HomeSpotlightFeatureCards.dualFeatureCardRow(
                            item.first, item.second,
                            "${item.first.sceneId.ifEmpty { "index" }}_${index}_0",
                            "${item.second.sceneId.ifEmpty { "index" }}_${index}_1",
                        )
                    }
                }
            }
        }
    }
}
