/*
 * Applies a module filter chosen from a menu: it records the choice, closes the menu and rebuilds
 * the card list from the full entry list.
 */
package com.renvozo.picchi.foundation.debug.dokit

import androidx.compose.runtime.MutableState

class FilterListAction(
    val category: String,
    val selectedCategory: MutableState<String>,
    val expanded: MutableState<Boolean>,
    val items: MutableState<List<EffectMapEntry>>,
    val filteredItems: MutableState<List<EffectMapCardItem>>,
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = category
        expanded.value = false
        // "全部" selects every entry regardless of module
        filteredItems.value = if (category == "全部") {
            items.value.map { it.toCardItem() }
        } else {
            // Entries whose moduleName differs from category are dropped, so an unmatched category
            // yields an empty list.
            items.value.filter { it.moduleName == category }.map { it.toCardItem() }
        }
    }
}
