/*
 * Gathers nine one-argument handlers behind the stored case index. Most cases cast the argument
 * and delegate to a helper. Case 6 rebuilds session state from the shared edit session held by
 * AldeDexSessionUseCase. Any index from 8 up sets a field on its argument and returns Unit.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.d
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.input.TextFieldValue

import app.aldedex.AldeDexSessionState

import com.renvozo.library.appcia.crash.runtime.RuntimeProfileCache
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase

import kotlin.Unit

class MultiCaseDispatcher(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> { p1 as Rect; r(p1) }
        1 -> { p1 as WindowInsetsHolder; d(p1) }
        2 -> TextFieldScrollerPosition.b(p1 as List<*>)
        3 -> TextFieldSelectionManager.a(p1 as TextFieldValue)
        // The byte passes to RuntimeProfileCache unchanged, and its return value is the result.
        4 -> RuntimeProfileCache.toHexByte(p1 as Byte)
        5 -> { p1 as AnimatedContentTransitionScope<*>; EnterTransition.None }
        6 -> {
            val s = p1 as AldeDexSessionState
            // If there is no edit session, or its canUndo value is null, canUndo falls back to
            // false. canRedo is handled the same way below.
            val session = AldeDexSessionUseCase.editSession
            val canUndo = session?.canUndo?.value ?: false
            val session2 = AldeDexSessionUseCase.editSession
            val canRedo = session2?.canRedo?.value ?: false
            // The copy keeps every other field of the incoming state but always clears both usage
            // flags. For example, a state with canUndo false becomes true while the session
            // reports it can undo.
            s.copy(
                canUndo = canUndo,
                canRedo = canRedo,
                hasDoEffect = false,
                hasCurrentSessionProUsage = false
            )
        }
        // The callback's result is dropped; the branch always yields Unit.
        7 -> { val l = p1 as (String) -> Unit; l("projectv2"); Unit }
        else -> { val b = p1 as ac.d_2; b.c = true; Unit }
    }
}
