package solratro.inputsection.toolbar

import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.e
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState

/**
 * Single function object whose behaviour is picked by [caseIndex]:
 * - 0: reports the root bounds of the given coordinates to [target]
 * - 1: applies pull-to-refresh semantics from a [FloatProducer]
 * - 2: forwards a string to the [SolraTroViewModel]
 * - otherwise: sets the graphics layer alpha from the [SidebarState]
 */
class ComposeCallbackAdapter<T>(
    val target: T,
    val caseIndex: Int
) : Function1<Any?, Any?> {

    /**
     * The casts are unchecked. A caseIndex paired with a target or argument of another type fails
     * with ClassCastException when called, not when built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            val fn = target as (Rect) -> Unit
            fn(((p1 as LayoutCoordinates).boundsInRoot()))
            Unit
        }
        // The value returned by e is passed back as the result.
        1 -> e(target as FloatProducer, p1 as SemanticsPropertyReceiver)
        2 -> {
            (target as SolraTroViewModel).cancelGeneration(p1 as String)
            Unit
        }
        else -> {
            (p1 as GraphicsLayerScope).alpha = (target as SidebarState).progress.floatValue
            // Every caseIndex other than 0, 1 and 2 (for example 3 or -1) lands in this branch.
            Unit
        }
    }
}
