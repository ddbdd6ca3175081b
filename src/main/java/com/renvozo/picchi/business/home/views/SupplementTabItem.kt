/*
 * Renders one tab of the supplement tab bar as a top navigation button, choosing an emoji-prefixed
 * label and a test tag for each HomeSupplementContentTab value. Clicking a button writes that tab
 * into selectedTabState. A button shows as selected when selectedTab currently holds that tab.
 * Because selectedTab.value is read during composition, a change to that state recomposes the
 * button with the new selection.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.renvozo.picchi.R

@Composable
private fun LazyItemScope.SupplementTabItem(
    tab: HomeSupplementContentTab,
    selectedTabState: MutableState<HomeSupplementContentTab>,
    selectedTab: State<HomeSupplementContentTab>,
) = when (tab) {
    // The four branches differ only in emoji, string resource and test tag; click handling and the
    // selection check are the same for each.
    HomeSupplementContentTab.CreatorDNA ->
        topNavigationButton(
            "✨" + stringResource(R.string.home_creator_title),
            tag = "home_supplement_tab_creator_dna",
            onClick = { selectedTabState.value = tab },
            isSelected = selectedTab.value == tab,
        )
    HomeSupplementContentTab.Makeup ->
        topNavigationButton(
            "🪞" + stringResource(R.string.home_category_makeup),
            tag = "home_supplement_tab_makeup",
            onClick = { selectedTabState.value = tab },
            isSelected = selectedTab.value == tab,
        )
    HomeSupplementContentTab.HotPicks ->
        topNavigationButton(
            "🔥" + stringResource(R.string.home_supplement_tab_hot_picks),
            tag = "home_supplement_tab_hot_picks",
            onClick = { selectedTabState.value = tab },
            isSelected = selectedTab.value == tab,
        )
    HomeSupplementContentTab.Inspirations ->
        topNavigationButton(
            "🌍" + stringResource(R.string.home_supplement_tab_inspirations),
            tag = "home_supplement_tab_inspirations",
            onClick = { selectedTabState.value = tab },
            isSelected = selectedTab.value == tab,
        )
}
