package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.input.internal.RecordingInputConnection
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.text.input.EditCommand
import androidx.media3.common.Player
import androidx.media3.ui.compose.state.PlaybackSpeedState
import com.renvozo.picchi.foundation.db.CursorNonNullStringReader
import com.renvozo.picchi.foundation.db.CursorNullableStringReader
import sql.SqlCursor

/**
 * For the last kind, source is a four-argument builder called with one cursor row.
 */
class CursorRowMapper(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Other kinds read column 0 as non-null. Column 2 is read with column 1's value. A null
        // long in column 3 throws at the !!.
        return when (kind) {
            0 -> DragGestureNode.a(this.source as DragGestureNode, p1 as PointerType)
            1 -> RecordingInputConnection.a(this.source as RecordingInputConnection, p1 as EditCommand)
            2 -> PlaybackSpeedState.a(this.source as PlaybackSpeedState, p1 as Player)
            else -> run { val build = this.source as (Any?, Any?, Any?, Any?) -> Any?; val row = p1 as SqlCursor; val first = CursorNonNullStringReader.read(0, row, "cursor"); val second = row.getString(1); val third = CursorNullableStringReader.read(2, row, second); build(first, second, third, row.getLong(3)!!) }
        }
    }
}
