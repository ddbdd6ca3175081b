/*
 * Renders one row of a lazy list of EffectMapItem. It finds the matching EffectMapEntry in
 * resultsState and hands three remembered callbacks to LayerFlowEffectMapComponents.effectItemRow.
 * Each callback is cached in the composition and rebuilt only when the values it captures change,
 * so recomposing a row does not pass new lambda objects down. The MutableState holders are shared
 * with the rest of the screen. This lambda itself reads only results, loading and path, and hands
 * the other states to the actions.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.K_2

class LazyItemContentLambda(
    val items: List<Any?>,
    val coroutineScope: K_2,
    val context: Context,
    val resultsState: MutableState<List<EffectMapEntry>>,
    val loadingState: MutableState<Boolean>,
    val pathState: MutableState<String?>,
    val selectedItemState: MutableState<String?>,
    val errorState: MutableState<String?>,
    val expandedState: MutableState<Boolean>,
    val progressState: MutableState<String?>,
    val selectionState: MutableState<String?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // If the caller has not already settled whether scope changed, the composer is asked, and
        // the answer is folded into dirty: 4 if it changed, 2 if it is the same.
        if (changed and 6 == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // The same is done for index, using 32 for changed and 16 for the same.
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // A row may be skipped only when the masked bits equal 146. The low bit of dirty is passed
        // as the force flag.
        if (!composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                802480018,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
            )
        }
        // The cast throws ClassCastException if the entry at this index is not an EffectMapItem.
        val item = items[index] as EffectMapItem
        // This replace group holds the remembered slots below. It must be closed by
        // endReplaceGroup on every path that reaches here.
        composer.startReplaceGroup(-61590678)
        val itemId = item.id
        val results = resultsState.value
        // Using `or` rather than `||` makes both changed calls run, so both keys are stored in the
        // slot table on every pass.
        val keysChanged = composer.changed(itemId) or composer.changed(results)
        var rememberedEntry = composer.rememberedValue()
        // The empty marker means this is the first pass. firstOrNull gives null when no result
        // shares the item's id.
        if (keysChanged || rememberedEntry == Composer.Companion.getEmpty()) {
            // 查找与当前条目匹配的结果
            rememberedEntry = resultsState.value.firstOrNull { it.id == item.id }
            composer.updateRememberedValue(rememberedEntry)
        }
        // A row is active only when loading is off, a path is set and a matching entry exists. For
        // example, when loading is true, isActive is false even if an entry matched.
        val entry = rememberedEntry as EffectMapEntry?
        val isActive = !loadingState.value && pathState.value != null && entry != null

        // Only entry, coroutineScope and context are keys here. The state holders this action also
        // captures are not checked.
        val actionChanged = composer.changedInstance(entry) or
            composer.changedInstance(coroutineScope) or
            composer.changedInstance(context)
        var onSelectFace = composer.rememberedValue()
        if (actionChanged || onSelectFace == Composer.Companion.getEmpty()) {
            onSelectFace = SameFaceCalculateAction(
                entry,
                coroutineScope,
                selectedItemState,
                context,
                pathState,
                errorState,
                loadingState,
                expandedState,
                progressState,
            )
            composer.updateRememberedValue(onSelectFace)
        }
        var onSelectBackground = composer.rememberedValue()
        // SelectedItemSetter captures only selectionState, so it is created once for this slot and
        // never rebuilt.
        if (onSelectBackground == Composer.Companion.getEmpty()) {
            onSelectBackground = SelectedItemSetter(selectionState)
            composer.updateRememberedValue(onSelectBackground)
        }
        val scopeChanged = composer.changedInstance(coroutineScope)
        var playEffectAction = composer.rememberedValue()
        // PathLoadAction depends only on coroutineScope, so it is rebuilt just when a different
        // scope instance appears.
        if (scopeChanged || playEffectAction == Composer.Companion.getEmpty()) {
            playEffectAction = PathLoadAction(coroutineScope)
            composer.updateRememberedValue(playEffectAction)
        }

        // The remembered values are cast back to the function types that effectItemRow takes, in
        // the order face action, then selection setter, then path-load action.
        LayerFlowEffectMapComponents.effectItemRow(
            item,
            isActive,
            onSelectFace as Function0<Unit>,
            onSelectBackground as Function1<Any?, Unit>,
            playEffectAction as Function1<Any?, Unit>,
            composer,
            3072,
        )
        // This closes the replace group opened before the remembered lookups, keeping the
        // composer's group stack balanced.
        composer.endReplaceGroup()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
