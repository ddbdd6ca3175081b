/*
 * Supplies the per-item content of a lazy staggered grid as a function object that takes the item
 * scope, the item index, the composer and a change bitmask. It first fills in whether the scope
 * and index changed, then either skips the whole group or renders one CreatorDnaListCardView. The
 * card gets the item at that index, the shared visibility flag, and two remembered callbacks that
 * are rebuilt only when their handler or the item changes.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import agent.display.CreatorDnaItem

class ItemsIndexedContent(
    private val items: List<CreatorDnaItem>,
    private val isVisible: Boolean,
    private val onItemClick: (CreatorDnaItem) -> Unit,
    private val onItemAction: (CreatorDnaItem) -> Unit,
) : Function4<androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope, Int, Composer, Int, Unit> {
    
    override fun invoke(
        itemScope: androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope, 
        index: Int, 
        composer: Composer, 
        changed: Int
    ) {
        var changed1 = changed
        // When the caller has not already set the scope's change bits (mask 6), ask the composer
        // and record 4 for changed or 2 for unchanged.
        if ((changed1 and 6) == 0) {
            changed1 = changed1 or (if (composer.changed(itemScope)) 4 else 2)
        }
        // The index gets the same treatment in the next field: 32 if it differs from last time, 16
        // if not.
        if ((changed1 and 48) == 0) {
            changed1 = changed1 or (if (composer.changed(index)) 32 else 16)
        }
        
        // The body is skipped only when the masked flags equal 146, which requires the low bit to
        // be clear. The low bit is passed on so the composer decides whether skipping is allowed.
        if (composer.shouldExecute((changed1 and 147) != 146, changed1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1466459515, changed1, -1, "androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed.<anonymous> (LazyStaggeredGridDsl.kt:436)")
            }
            // The index comes from the grid and must lie inside items, or this throws.
            val item = items[index]
            composer.startReplaceGroup(-906258790)
            val onClickCallback = onItemClick
            val onActionCallback = onItemAction
            // If neither onItemClick nor the item instance changed, the stored BoundAction is
            // reused, so the card receives the same callback object across recompositions.
            val onClickCallback2 = run {
                val invalid = composer.changed(onClickCallback) or composer.changedInstance(item)
                var it = composer.rememberedValue()
                if (invalid || it == Composer.Empty) {
                    it = BoundAction(item, onClickCallback)
                    composer.updateRememberedValue(it)
                }
                // The stored slot value is cast to a no-argument function. This only holds while
                // this slot is always written with a BoundAction.
                it as () -> Unit
            }
            // This is the second remembered slot in the group. Slots are read in call order, so
            // swapping these two blocks would hand each callback the other's stored value.
            val onActionCallback2 = run {
                val invalid = composer.changed(onActionCallback) or composer.changedInstance(item)
                var it = composer.rememberedValue()
                if (invalid || it == Composer.Empty) {
                    it = ItemTapAction(item, onActionCallback)
                    composer.updateRememberedValue(it)
                }
                it as () -> Unit
            }
            
            // Only the index's change bits (mask 112) are passed on from this call's flags. The
            // constant is OR-ed in unchanged.
            CreatorDnaListCardView(
                dnaItem = item,
                itemIndex = index,
                shouldPlay = isVisible,
                onClick = onClickCallback2,
                onAction = onActionCallback2,
                modifier = Modifier.fillMaxWidth(),
                composer = composer,
                changed = (changed1 and 112) or 196608
            )
            // Closes the group opened with key -906258790 and must stay paired with it.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipped, the composer keeps the card produced last time.
            composer.skipToGroupEnd()
        }
    }
}
