/*
 * Renders one supplement tab button per lazy-list index by mapping the tab at that index to an
 * emoji, a localized label, a test tag and a click action. Selection is read from currentTab while
 * clicks write to selectedTab, so the highlight follows whatever currentTab reports. Reading
 * currentTab.value during composition makes each item recompose when that state changes.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.renvozo.picchi.R

internal class SupplementTabItems(
    private val tabs: List<HomeSupplementContentTab>,
    private val selectedTab: MutableState<HomeSupplementContentTab>,
    private val currentTab: State<HomeSupplementContentTab>
) {

    /**
     * Called from a lazy list item block; index must lie within tabs or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val tab = tabs[index]
        // All four branches repeat one pattern, and a tab value outside these four renders
        // nothing.
        when (tab) {
            HomeSupplementContentTab.CREATOR_DNA -> {
                val emoji = "\u2728"
                val label = stringResource(R.string.home_creator_dna_title)
                // True only when currentTab holds this exact enum value.
                val isSelected = currentTab.value == tab
                // Keying remember on selectedTab and tab reuses the same action across
                // recompositions, so the button gets a stable onClick and the action is rebuilt
                // only when either key changes.
                val tabOnClick = remember(selectedTab, tab) { SelectCreatorDnaTabAction(tab, selectedTab) }
                SupplementTabButton(
                    content = emoji + " " + label,
                    testTag = "home_supplement_tab_creator_dna",
                    onClick = tabOnClick,
                    isSelected = isSelected
                )
            }
            HomeSupplementContentTab.MAKE_UP -> {
                val emoji = "\ud83e\ude9e"
                val label = stringResource(R.string.ai_tab_test)
                val isSelected2 = currentTab.value == tab
                val tabOnClick2 = remember(selectedTab, tab) { SelectMakeupTabAction(tab, selectedTab) }
                SupplementTabButton(
                    content = emoji + " " + label,
                    testTag = "home_supplement_tab_makeup",
                    onClick = tabOnClick2,
                    isSelected = isSelected2
                )
            }
            HomeSupplementContentTab.HOT_PICKS -> {
                val emoji = "\ud83d\udd25"
                val label = stringResource(R.string.home_tab_hot_picks)
                val isSelected3 = currentTab.value == tab
                val tabOnClick3 = remember(selectedTab, tab) { SelectHotPicksTabAction(tab, selectedTab) }
                SupplementTabButton(
                    content = emoji + " " + label,
                    testTag = "home_supplement_tab_hot_picks",
                    onClick = tabOnClick3,
                    isSelected = isSelected3
                )
            }
            HomeSupplementContentTab.INSPIRATIONS -> {
                val emoji = "\ud83c\udf0d"
                val label = stringResource(R.string.home_tab_inspirations)
                val isSelected4 = currentTab.value == tab
                val tabOnClick4 = remember(selectedTab, tab) { SelectInspirationsTabAction(tab, selectedTab) }
                SupplementTabButton(
                    content = emoji + " " + label,
                    testTag = "home_supplement_tab_inspirations",
                    onClick = tabOnClick4,
                    isSelected = isSelected4
                )
            }
        }
    }
}
