/*
 * Renders one pager page of the home supplement area. It turns the page index into a tab and draws
 * the list that belongs to that tab. The instance is used as a composable PagerScope lambda, so
 * the pager calls invoke for each page it composes. Every list, click callback and shared state
 * comes in through the constructor. The child views write selectedTab and makeupState back.
 * currentTab is only read, to decide which page may load more items.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import weldarex.MakeupInspirationsState

/**
 * Pager page content: renders the list that belongs to the tab at the given page.
 */
internal class HomeSupplementPagerContent(
    private val tabs: List<HomeSupplementContentTab>,
    private val creatorDnaItems: List<CreatorDnaTemplateUiItem>,
    private val onCreatorDnaClick: (CreatorDnaTemplateUiItem) -> Unit,
    private val gridState: LazyStaggeredGridState,
    private val onMakeupSelect: (String) -> Unit,
    private val hotPicks: List<HomeSupplementCollectionItem>,
    private val inspirations: List<HomeSupplementCollectionItem>,
    private val onItemClick: (HomeSupplementCollectionItem) -> Unit,
    private val onCollectionMore: (HomeSupplementContentTab) -> Unit,
    private val contentPadding: PaddingValues,
    private val selectedTab: MutableState<HomeSupplementContentTab>,
    private val currentTab: State<HomeSupplementContentTab>,
    private val makeupState: MutableState<MakeupInspirationsState>,
) : @Composable PagerScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: PagerScope,
        page: Int,
    ) {
        // tabs[page] throws if page is outside tabs, so the pager's page count must equal
        // tabs.size.
        when (tabs[page]) {
            HomeSupplementContentTab.CREATOR_DNA -> HomeCreatorDnaListView(
                modifier = Modifier.Companion.fillMaxSize(),
                items = creatorDnaItems,
                cornerRadius = 36.dp,
                onSelect = remember { { tab: HomeSupplementContentTab -> selectedTab.value = tab } },
                onItemClick = onCreatorDnaClick,
                isLoadMoreEnabled = currentTab.value == HomeSupplementContentTab.CREATOR_DNA,
                gridState = gridState,
            )

            HomeSupplementContentTab.MAKEUP -> ListView(
                modifier = Modifier.Companion.fillMaxSize(),
                makeupState = makeupState.value,
                cornerRadius = SpotlightSpacing.medium,
                isLoadMoreEnabled = currentTab.value == HomeSupplementContentTab.MAKEUP,
                onSelect = remember { { state: MakeupInspirationsState -> makeupState.value = state } },
                onItemClick = onMakeupSelect,
                onItemViewed = remember { ::makeupViewHandler },
            )

            // Both collection tabs share one view, and only selectedContent differs between them.
            HomeSupplementContentTab.HOT_PICKS,
            HomeSupplementContentTab.INSPIRATIONS,
            -> {
                // Maps the tab enum onto the collection content enum. Only HOT_PICKS and
                // INSPIRATIONS reach this branch, so the else case means INSPIRATIONS.
                val content = if (tabs[page] == HomeSupplementContentTab.HOT_PICKS) {
                    HomeSupplementCollectionContent.HOT_PICKS
                } else {
                    HomeSupplementCollectionContent.INSPIRATIONS
                }
                homeSupplementCollectionView(
                    hotPicks = hotPicks,
                    inspirations = inspirations,
                    selectedContent = content,
                    onItemClick = onItemClick,
                    onMoreClick = onCollectionMore,
                    contentPadding = contentPadding,
                    modifier = Modifier.Companion
                        .fillMaxSize()
                        .padding(top = 8.dp),
                )
            }
        }
    }
}
