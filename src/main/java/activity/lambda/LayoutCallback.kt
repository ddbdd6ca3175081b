/*
 * Calls one of three targets, chosen by the id fixed at construction. The receiver and the
 * argument are cast to the types that target expects, so a mismatched pair throws
 * ClassCastException.
 */
package activity.lambda

import android.app.Activity

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.foundation.text.selection.SelectionLayoutKt
import androidx.compose.ui.platform.InspectorInfo

import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective

import kotlin.jvm.internal.Ref

class LayoutCallback(val receiver: Any?, val id: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when(id) {
            0 -> return ActivityTaskDetective.dispatchActivityStopped(receiver as Activity?, p1 as ActivityTaskDetective.ActivityStateChangeListener?)
            1 -> return PaddingKt.e(receiver as PaddingValues, p1 as InspectorInfo)
        }
        // Every id other than 0 or 1 ends up here, negative ids included.
        return SelectionLayoutKt.a(receiver as Ref.BooleanRef, p1 as SelectableInfo)
    }
}
