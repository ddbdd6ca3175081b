/*
 * Sets a composable as an activity's content. It reuses the ComposeView already at the root of the
 * content frame, or else creates one. For a new view, the activity is set on the decor view as
 * lifecycle owner, view-model-store owner and through the savedstate a_2 pair wherever each check
 * finds nothing. The new view is then installed with shared wrap-content params.
 */
@file:JvmName("c_2")

package androidx.activity.compose

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import app.basecompose.BaseActivity

@JvmField
val a =
    ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    )

fun a(activity: BaseActivity, content: @Composable () -> Unit) {
    // On an empty content frame getChildAt(0) gives null, so the safe cast fails and a new view is
    // created.
    val existing = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    val composeView = existing as? ComposeView
    if (composeView != null) {
        composeView.setParentCompositionContext(null)
        composeView.setContent(content)
        return
    }
    val view = ComposeView(activity)
    view.setParentCompositionContext(null)
    view.setContent(content)
    val decorView = activity.window.decorView
    if (decorView.findViewTreeLifecycleOwner() == null) {
        decorView.setViewTreeLifecycleOwner(activity)
    }
    if (decorView.findViewTreeViewModelStoreOwner() == null) {
        decorView.setViewTreeViewModelStoreOwner(activity)
    }
    if (androidx.savedstate.a_2.a(decorView) == null) {
        androidx.savedstate.a_2.b(decorView, activity)
    }
    // This runs after the owners are set, so the new view attaches to a decor view that already
    // carries them.
    activity.setContentView(view, a)
}
