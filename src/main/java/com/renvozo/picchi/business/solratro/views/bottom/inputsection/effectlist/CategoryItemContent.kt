/*
 * Renders one category label inside a lazy list row and reports taps through onSelect. The label
 * is bold in the primary color when its id equals selectedId, and normal weight in the quaternary
 * color otherwise.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.style.PicchiTheme
import preset.style.PresetCategoryDisplay

@Composable
fun LazyItemScope.CategoryItemContent(
    index: Int,
    categories: List<PresetCategoryDisplay>,
    selectedId: String,
    onSelect: (String) -> Unit,
) {
    // index must be below categories.size, otherwise the list lookup throws.
    val category = categories[index]
    val label = category.title
    val id = category.id
    // For example, with selectedId "a", the category whose id is "a" is selected and every other
    // category is not.
    val selected = id == selectedId
    // The click guard means tapping the category that is already selected does not call onSelect.
    // Each test tag ends in the category id.
    Text(
        modifier = Modifier
            .height(16.dp)
            .testTag("agent_editor_effect_category_$id")
            .clickable { if (id != selectedId) onSelect(id) },
        text = label,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        maxLines = 1,
        color = if (selected) {
            PicchiTheme.colors.contentPrimary
        } else {
            PicchiTheme.colors.contentQuaternary
        },
    )
}
