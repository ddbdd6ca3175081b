/*
 * Selector chosen by variant: 0 and 1 forward the argument to LazyGridState.d and IconButtonKt.h,
 * 2 reads a SceneItem's entrance code from its config, and 3 or more read a SaveEntry's key.
 */
package androidx.compose.foundation.lazy.grid

import androidx.compose.material3.IconButtonKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.renvozo.library.mtsubxml.ui.SceneItem
import com.renvozo.picchi.business.save.viewmodel.SaveEntry

/** Shared implementation of several selectors, chosen by [variant]. */
class ConfigSelector(@JvmField val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val i = this.variant
        if (i == 0) {
            return LazyGridState.d(obj as List<*>?)
        }
        if (i == 1) {
            return IconButtonKt.h(obj as SemanticsPropertyReceiver?)
        }
        // Any variant above 2 lands here, not only 3.
        if (i != 2) {
            return (obj as SaveEntry).key
        }
        val sceneItem = obj as SceneItem
        return sceneItem.config.entrance_biz_code
    }
}
