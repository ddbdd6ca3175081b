package androidx.compose.foundation.gestures

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.renvozo.library.mtsubxml.ui.LanveBexLoadingDialogHelper
import com.renvozo.picchi.business.home.views.HomeItemContentType
import com.renvozo.picchi.business.home.views.HomeLazyItemContent
import com.renvozo.picchi.business.home.views.IndexedItemMapper
import com.renvozo.picchi.business.home.views.NoOpIndexAction
import com.renvozo.picchi.foundation.service.VipManager

class LazyColumnFunction(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    /**
     * Only the activity is kept as source, and kind 1 is selected. The callback and helper are not
     * stored.
     */
    constructor(callback: VipManager.FailureCallback, helper: LanveBexLoadingDialogHelper, activity: FragmentActivity) : this(activity, 1)
    override fun invoke(p1: Any?): Any? {
        // Other kinds add one lazy item per list element. Keys, content types and item content all
        // come from the same list.
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            // The String is only type-checked. Any value hides the loading dialog on the activity.
            1 -> run { p1 as String; LanveBexLoadingDialogHelper.hideLoadingDialog(this.source as FragmentActivity); Unit }
            else -> run { val items = this.source as List<*>; val scope = p1 as LazyListScope; val indexAction = NoOpIndexAction(0); scope.items(count = items.size, key = IndexedItemMapper(indexAction, items), contentType = HomeItemContentType(items), itemContent = composableLambdaInstance(2039820996, true, HomeLazyItemContent(items)) as @Composable LazyItemScope.(Int) -> Unit); Unit }
        }
    }
}
