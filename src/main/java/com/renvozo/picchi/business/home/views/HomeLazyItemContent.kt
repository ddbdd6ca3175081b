/*
 * Renders the row at the given index of items as one feature card or as a pair of cards. Each card
 * gets a key built from its sceneId and the row index. The scope, composer and value parameters
 * are not read here.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class HomeLazyItemContent(
    private val items: List<SpotlightRow>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        value: Int,
    ) {
        // The index must be within items, or this throws IndexOutOfBoundsException.
        val rowItem = items[index]
        when (rowItem) {
            is SpotlightRow.SingleRow -> {
                val model = rowItem.model
                // An empty sceneId becomes "index". For example, sceneId "" at index 3 gives
                // "index_3", and "abc" gives "abc_3".
                val itemKey = "${model.sceneId.ifEmpty { "index" }}_$index"
                HomeSpotlightFeatureCards.featureCardRow(model, itemKey, null)
            }

            is SpotlightRow.DualRow -> {
                val first = rowItem.first
                val second = rowItem.second
                // The _0 and _1 suffixes keep the two keys in one row different, even when both
                // cards share a sceneId.
                val leftKey = "${first.sceneId.ifEmpty { "index" }}_${index}_0"
                val rightKey = "${second.sceneId.ifEmpty { "index" }}_${index}_1"
                HomeSpotlightFeatureCards.dualFeatureCardRow(first, second, leftKey, rightKey, null)
            }
        }
    }
}
