/*
 * Bundles a Function2 handing a SaverScope and LineHeightStyle.Trim to R, an item key taken from
 * EffectListItem.key, and a composable showing fixed title text.
 */
package androidx.compose.ui.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.style.LineHeightStyle
import com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist.EffectListItem

public object TrimSaverOrItemKeyOrComposable {
    public val saveTrim: Function2<SaverScope, LineHeightStyle.Trim, Any?> = { scope, trim -> R(scope, trim) }
    /**
     * The index argument is ignored, so the key depends only on item.key.
     */
    public val itemKey: Function2<Int, EffectListItem, Any?> = { _, item -> item.key }
    public val discardChangesTitle: @Composable () -> Unit = {
        Text("\u653e\u5f03\u672a\u4fdd\u5b58\u7684\u4fee\u6539\uff1f")
    }
}
