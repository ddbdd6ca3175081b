/*
 * Draws one row of the operation-history list for an index. It casts the item to an AgentMessage
 * and passes it to operationHistoryDirectoryItem with a selection flag, its position counted from
 * the end, and the total count. The select and describe callbacks are remembered per row and
 * rebuilt only when the model or message instance changes; selecting writes the message into the
 * model through EmitMessageAction. The two remembered values must be read in the same order on
 * every pass, because the composer matches them by position.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.renvozo.picchi.business.solratro.viewmodel.OperationHistoryViewModel
import app.editmessage.AgentMessage

class HistoryItemContent(
    private val items: List<Any?>,
    private val messageList: List<AgentMessage>,
    private val selected: AgentMessage?,
    private val model: OperationHistoryViewModel,
): (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        symbol: Int,
    ) {
        // Scope and index are checked only when the caller's flags leave their bits unset: scope
        // adds 0x4 or 0x2, and index adds 0x20 or 0x10.
        var dirty = symbol
        if ((symbol and 0x6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (symbol and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // The row may be skipped only when dirty masked with 0x93 equals 0x92, that is, 0x2, 0x10
        // and 0x80 set and 0x1 clear.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // The cast throws if the item at index is not an AgentMessage.
            val message = items[index] as AgentMessage
            composer.startReplaceGroup(2000757617)
            // Counts the position from the end using equality: in the list a, b, c, message c
            // gives 0 and a gives 2, and a message not in the list gives -1.
            val reversedIndex = messageList.reversed().indexOf(message)
            // Compares ids, so when selected is null no row is marked.
            val isSelected = message.id == selected?.id
            // changedInstance compares references, so an equal but new message object still
            // rebuilds the callback.
            val selectChanged = composer.changedInstance(model) or composer.changedInstance(message)
            var onSelect = composer.rememberedValue()
            if (selectChanged || onSelect === Composer.Empty) {
                onSelect = EmitMessageAction(model, message)
                composer.updateRememberedValue(onSelect)
            }
            val describeChanged = composer.changedInstance(model) or composer.changedInstance(message)
            var onDescribe = composer.rememberedValue()
            if (describeChanged || onDescribe === Composer.Empty) {
                onDescribe = MessageKeyAction(model, message)
                composer.updateRememberedValue(onDescribe)
            }
            // Passes the total count along with the reversed index.
            @Suppress("UNCHECKED_CAST")
            operationHistoryDirectoryItem(
                message, isSelected, reversedIndex, messageList.size,
                onSelect as () -> Unit, onDescribe as () -> Any?, composer, 0x0
            )

            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
