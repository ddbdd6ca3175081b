/*
 * Dispatches a one-argument call to one of five actions, chosen by the id given at construction,
 * and casts the stored receiver and the argument to that action's types. Ids 0, 1 and 3 return a
 * value, while id 2 and the fallback act only by side effect and return Unit.
 */
package activity.lambda

import android.app.Activity

import androidx.compose.animation.core.SeekableTransitionState

import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective
import com.renvozo.library.mtsubxml.ui.LanveBexNonmemberActivity
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel

import app.album.mode.MediaItem
import agent.action.NavigationTarget

class MixedActionCallback(val receiver: Any?, val id: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?) = when(id) {
        0 -> ActivityTaskDetective.dispatchActivityDestroyed(receiver as Activity?, p1 as ActivityTaskDetective.ActivityStateChangeListener?)
        1 -> SeekableTransitionState.c(receiver as SeekableTransitionState<*>, p1 as Long)
        2 -> {
            with(receiver as LanveBexNonmemberActivity) {
                val index = p1 as Int
                // The category switches only while the activity is alive and the index lies inside
                // the category list. A null list counts as empty, so even index 0 is rejected
                // then.
                if (!isFinishing && !isDestroyed && index >= 0 && index < (LanveBexNonmemberActivity.categoryConfigList.data ?: emptyList()).size) {
                    // Reselecting the current category does nothing: with currentPage 3, index 2
                    // is skipped.
                    if (index != currentPage - 1) {
                        val currentIndex = analyticsHelper?.getCurrentBannerIndex() ?: -1
                        if (currentIndex != -1) {
                            pageHelper.savePosition(currentPage, currentIndex)
                        }
                        updateCategory(index, true)
                    }
                }
            }
            Unit
        }
        // An out-of-range index gives null instead of throwing.
        3 -> (receiver as List<*>).getOrNull(p1 as Int) as MediaItem?
        else -> {
            with(receiver as MainEventViewModel) {
                dispatchEvent(NavigationTarget.NavigateToSave(p1 as List<String>))
            }
            Unit
        }
    }
}
