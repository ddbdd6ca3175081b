/*
 * Applies one of six actions, chosen by the idx fixed at construction, to the stored receiver and
 * the call's argument, after casting both to that action's types. The paging branch returns an
 * item or null, and the transition branch returns its call's result. The other branches act by
 * side effect and return Unit.
 */
package activity.lambda

import android.app.Activity

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.runtime.MutableState
import androidx.paging.compose.a_2

import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective

import app.album.mode.MediaItem
import db.SqlStatement
import util.Closeables

import io.ktor.client.plugins.sse.f_2

import kotlinx.coroutines.w0_2

class RoutingCallback(val receiver: Any?, val idx: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when(idx) {
            0 -> return ActivityTaskDetective.dispatchActivityPaused(receiver as Activity?, p1 as ActivityTaskDetective.ActivityStateChangeListener?)
            1 -> return SeekableTransitionState.b(receiver as SeekableTransitionState<*>, p1 as Long)
            2 -> {
                val pagingItems = receiver as a_2<*>
                val index = p1 as Int
                // An index below zero, or not below c(), returns null without calling b().
                if (index >= 0 && index < pagingItems.c()) {
                    return pagingItems.b(index) as MediaItem?
                }
                return null
            }
            3 -> {
                (receiver as MutableState<Boolean>).value = p1 as Boolean
                return Unit
            }
            4 -> {
                // Each item is bound at the zero-based position from forEachIndexed, so the first
                // string gets index 0. A non-String item throws.
                val statement = p1 as SqlStatement
                (receiver as Collection<*>).forEachIndexed { index, item ->
                    statement.bindString(index, item as String)
                }
                return Unit
            }
            else -> {
                // Every idx not matched above, negatives included, arrives here.
                val session = receiver as f_2
                // Only the first close attempt releases the resources
                if (f_2.n.compareAndSet(session, 0, 1)) {
                    w0_2.b(session.b, null)
                    Closeables.closeIfOwned(session.a)
                    w0_2.b(session.l, null)
                }
                return Unit
            }
        }
    }
}
