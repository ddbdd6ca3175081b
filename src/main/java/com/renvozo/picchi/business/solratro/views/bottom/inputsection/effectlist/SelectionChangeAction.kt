/*
 * A click action that calls onSelect with the category id only when that id differs from
 * selectedId, so reselecting the current category does nothing.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import preset.style.PresetCategoryDisplay

private class SelectionChangeAction(private val category: PresetCategoryDisplay, private val selectedId: String, private val onSelect: (String) -> Unit) : () -> Unit {
    public override fun invoke() {
        if (category.id != selectedId) onSelect(category.id)
    }
}
