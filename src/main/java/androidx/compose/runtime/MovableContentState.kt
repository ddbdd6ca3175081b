/*
 * Wraps a slot table and pulls out the movable content nested in it. extractNestedStates keeps the
 * references whose anchors this table owns and sorts them by anchor index. It then moves one
 * writer forward through the table, using the companion helpers to close groups that end before
 * each anchor and open the path to its parent. It stores the state returned for each anchor in a
 * map.
 */
package androidx.compose.runtime

import androidx.collection.MutableObjectList
import androidx.collection.ObjectList
import androidx.collection.ScatterMap
import androidx.collection.emptyScatterMap
import androidx.collection.mutableScatterMapOf
import androidx.compose.runtime.collection.sortedBy

@InternalComposeApi
class MovableContentState(
    internal val slotTable: SlotTable
) {
    internal fun extractNestedStates(
        applier: Applier<*>,
        references: ObjectList<MovableContentStateReference>,
    ): ScatterMap<MovableContentStateReference, MovableContentState> {
        var ownedReferences = references
        // Keep only the references whose anchors belong to this slot table
        for (index in 0 until references.size) {
            if (!slotTable.ownsAnchor(references[index].anchor)) {
                val filtered = MutableObjectList<MovableContentStateReference>()
                references.forEach { reference ->
                    if (slotTable.ownsAnchor(reference.anchor)) {
                        filtered.add(reference)
                    }
                }
                ownedReferences = filtered
                break
            }
        }
        @Suppress("UNCHECKED_CAST")
        val sorted = ownedReferences.sortedBy(DebugLambdaL(this, 0) as (MovableContentStateReference) -> Int?)
        if (sorted.isEmpty()) {
            return emptyScatterMap()
        }
        val result = mutableScatterMapOf<MovableContentStateReference, MovableContentState>()
        val writer = slotTable.openWriter()
        try {
            sorted.forEach { reference ->
                val anchorIndex = writer.anchorIndex(reference.anchor)
                val parent = writer.parent(anchorIndex)
                closeToGroupContaining(writer = writer, group = parent)
                openParent(writer = writer, group = parent)
                // openParent leaves the writer inside the parent group, so advancing by
                // anchorIndex minus currentGroup lands on the anchor's group.
                writer.advanceBy(anchorIndex - writer.currentGroup)
                result[reference] = extractMovableContentAtCurrent(reference.composition, reference, writer, applier)
            }
            // With Int.MAX_VALUE every open group ends at or before the target, so all open groups
            // are ended.
            closeToGroupContaining(writer = writer, group = Int.MAX_VALUE)
        } catch (e: Throwable) {
            // On any failure the writer is closed with false and the error is rethrown; only a
            // completed pass closes it with true.
            writer.close(false)
            throw e
        }
        writer.close(true)
        return result
    }

    companion object {
        /** Sort key for a nested reference: the index of its anchor in [state]'s slot table. */
        @JvmStatic
        fun anchorIndexOf(state: MovableContentState, reference: MovableContentStateReference): Int? {
            return state.slotTable.anchorIndex(reference.anchor)
        }

        private fun closeToGroupContaining(writer: SlotWriter, group: Int) {
            // Ends each open group (parent >= 0) whose end is at or before the target, because
            // such a group cannot contain it.
            while (writer.parent >= 0 && writer.currentGroupEnd <= group) {
                writer.skipToGroupEnd()
                writer.endGroup()
            }
        }

        private fun openParent(writer: SlotWriter, group: Int) {
            closeToGroupContaining(writer = writer, group = group)
            while (writer.currentGroup != group && !writer.isGroupEnd) {
                // A target below nextGroup lies inside the current group, so that group is
                // entered; otherwise the whole group is skipped.
                if (group < writer.nextGroup) {
                    writer.startGroup()
                } else {
                    writer.skipGroup()
                }
            }
            // Reaching the end of the enclosing group without landing on the target means the
            // table does not have the expected structure.
            if (writer.currentGroup != group) { composeImmediateRuntimeError(message = "Unexpected slot table structure") }
            writer.startGroup()
        }
    }
}
